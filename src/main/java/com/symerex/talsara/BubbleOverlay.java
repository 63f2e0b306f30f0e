package com.symerex.talsara;

/**
 * The seek bubble shown over the seek bar while seeking.
 */
public class BubbleOverlay {
    /** The bubble's views, each mapped by the screen to its view id. */
    public enum BUBBLE_RESID_KEYWORD {
        seekbar,
        bubble_cell_root,
        bubble_fade_in_img,
        bubble_fade_out_img,
        bubble_time_text
    }
}
