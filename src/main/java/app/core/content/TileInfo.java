/*
 * Mutable holder for one tile's text, key, link and grid span.
 */
package app.core.content;

public class TileInfo {
    public String description;
    public String key;
    public String title;
    public String url;
    public int rows;
    public int columns;
}
