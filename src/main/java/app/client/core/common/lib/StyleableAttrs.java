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

    /** CustomPinEditTextView's attributes, in the order of the pinViewStyle... list in attrs.xml. */
    public static final int[] PIN_VIEW = {
            R.attr.pinViewStyle, R.attr.pinAccentType, R.attr.pinAccentWidth, R.attr.pinItemBackground,
            R.attr.pinItemElevation, R.attr.pinItemHeight, R.attr.pinItemSpacing, R.attr.pinItemTextColor,
            R.attr.pinItemTextSize, R.attr.pinItemWidth, R.attr.pinFocusable, R.attr.pinFocusableInTouchMode,
            R.attr.pinMask, R.attr.pinDigits, R.attr.pinAccentColor, R.attr.pinInputType};

    private StyleableAttrs() {
    }
}
