package com.symerex.client.connect.core.util.thumbnail;

import java.util.ArrayList;
import java.util.List;

/**
 * The thumbnail sizes served for one image aspect.
 */
public class ThumbnailSizes {
    public List<Size> sizes = new ArrayList<>();

    /**
     * The smallest size at least as wide as asked; the widest when none is; null when there are
     * no sizes.
     */
    public Size matchWidth(float width) {
        Size match = null;
        Size widest = null;
        for (Size size : sizes) {
            if (size.width >= width && (match == null || size.width < match.width)) {
                match = size;
            }
            if (widest == null || size.width > widest.width) {
                widest = size;
            }
        }
        return match != null ? match : widest;
    }
}
