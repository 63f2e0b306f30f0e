package app.client.core.common.lib;

import com.itv.tv.platform.R;

/**
 * The attribute sets the app's widgets read from their layouts, in index order (ascending ids, as
 * obtainStyledAttributes needs them).
 */
public final class StyleableAttrs {
    /** AnimatedTextView: 0 animation duration, 1 pivot point (percent of width), 2 scale factor. */
    public static final int[] ANIMATED_TEXT_VIEW = {
            R.attr.atvAnimationDuration, R.attr.atvPivotPoint, R.attr.atvScaleFactor};
    /** ButtonEx and TextViewEx: 0 the font file name. */
    public static final int[] BUTTON_EX = {R.attr.exFontName};

    private StyleableAttrs() {
    }
}
