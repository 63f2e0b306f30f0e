/*
 * Holds a caption text scale, defaulting to 1.0, which subclasses may overwrite.
 */
package app.media.engine;

public class CaptionBase {
    public float textScale = 1.0F;
    public CaptionBase() {
    }
}
