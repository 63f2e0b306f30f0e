/*
 * Holds public constant int arrays, each under a view or drawable name, with every array's entries
 * in ascending order. The arrays are shared and mutable, so a write into any element changes it
 * for every reader.
 */
package app.content.util;

public final class AttrIds {
   public static final int[] AspectRatioFrameLayout = new int[]{2130968628, 2130968629, 2130968631};
   public static final int[] SimpleExoPlayerView = new int[]{16842948, 16842964, 2130968641, 2130968736, 2130968958, 2130968967, 2130969321, 2130969392, 2130969458, 2130969459, 2130969460, 2130969470, 2130969485, 2130969486, 2130969509, 2130969510};

   public static final int[] StateListDrawableItem = new int[]{2130969643};

   public static final int[] CardView = new int[]{2130968577, 2130968578, 2130968579, 2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968889, 2130968993, 2130968994, 2130969233, 2130969288, 2130969339, 2130969340};

}
