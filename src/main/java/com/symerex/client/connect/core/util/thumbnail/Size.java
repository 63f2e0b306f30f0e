package com.symerex.client.connect.core.util.thumbnail;

/**
 * A thumbnail size the image service serves, in pixels.
 */
public class Size {
    public float width;
    public float height;

    public Size() {
    }

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return (int) width + "x" + (int) height;
    }
}
