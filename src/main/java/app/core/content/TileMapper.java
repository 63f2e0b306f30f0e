/*
 * Abstract step that maps a TileInfo to a new one and reports its ContentSection layout;
 * subclasses get a parent mapper at construction.
 */
package app.core.content;

import app.core.content.ContentSection;

public abstract class TileMapper {
    public TileMapper parent;

    public TileMapper(TileMapper tileMapper) {
        this.parent = tileMapper;
    }

    public abstract ContentSection getLayout();

    public abstract TileInfo apply(TileInfo tileInfo);
}
