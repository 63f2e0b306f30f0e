/*
 * Draws a seek bar whose track is three rectangles painted by hand: a full-width background, a
 * fill from startRange to the current progress, and a buffer from the progress to endRange, with a
 * tinted thumb on top. Size, max and track-height changes recompute the rectangles through
 * updateBackgroundBounds and updateProgressBounds, while the colour setters repaint the shared
 * Paint objects through updateColors and post a redraw. Every progress change, whether from code
 * or from an accessibility scroll, passes through the overridden setProgress, which applies
 * StringUtils.clamp with startRange and endRange and can rebuild a spoken content description. A
 * global configuration flag switches the colours and the track height, and while it is set, focus
 * changes swap them.
 */
package com.symerex.client.connect.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.google.common.collect.ImmutableMap;

import app.tvcontroller.StringUtils;
import app.ui.widget.RangedSeekBarListener;
import app.dictionary.StringDictionary;
import app.guide.ui.TimeFormatter;

/**
 * Ranged seekbar supports a kind of minimum and maximum value, like a relative
 * start and end time.
 */
@SuppressLint("AppCompatCustomView")
public class RangedSeekBar extends SeekBar {
    public static final int ZERO = 0;
    /* number of gradations */
    public int steps = 100;
    /**
     * Set to true by every accessibility scroll that moves the progress; nothing in this class
     * sets it back to false.
     */
    public boolean seekingByAccessibility = false;
    /**
     * Bounds used by setProgress and by the fill and buffer rectangles, in the same units as
     * getMax(); both start at 0.
     */
    public int startRange;
    public int endRange;
    public int thumbColor;
    public int backgroundProgressColor;
    public int progressFillColor;
    public int trackHeight;
    /**
     * The fill and the buffer both take progressFillColor, so on screen they differ only in where
     * they sit along the track.
     */
    public ShapeDrawable progressDrawable;
    public ShapeDrawable bufferDrawable;
    public ShapeDrawable backgroundDrawable;

    // if !userCanSetProgress the TalkBack + - features will be blocked.
    public boolean userCanSetProgress = true;
    /**
     * While true, each progress change that passes the early return in setProgress rebuilds the
     * content description that accessibility services read.
     */
    public boolean announceProgress = true;
    /**
     * Holds the listener given to setOnSeekBarChangeListener; the base class is never handed it.
     */
    public OnSeekBarChangeListener seekListener;

    public RangedSeekBar(Context context) {
        this(context, null);
    }

    public RangedSeekBar(Context context, AttributeSet attrs) {
        // Looks up the platform seekBarStyle attribute by name and uses it as the default style,
        // as a plain SeekBar would.
        this(context, attrs, Resources.getSystem().getIdentifier("seekBarStyle", "attr", "android"));
    }

    public RangedSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With the configuration flag set, the bar starts in its unfocused look: grey thumb and
        // fill, small track. onFocusChanged changes this later.
        thumbColor = getResources().getColor(AppManager.isConfigFlagSet() ? R.color.light_gray :
                                                     R.color.seekbar_track_buffer);
        backgroundProgressColor = getResources().getColor(R.color.seekbar_track);
        progressFillColor = getResources().getColor(AppManager.isConfigFlagSet() ?
                                                            R.color.dark_gray :
                                                            R.color.seekbar_track_buffer);
        trackHeight = getResources().getDimensionPixelSize(AppManager.isConfigFlagSet() ?
                                                                   R.dimen.seekbar_track_height_small :
                                                                   R.dimen.seekbar_track_height);
        backgroundDrawable = new ShapeDrawable(new RectShape());

        progressDrawable = new ShapeDrawable(new RectShape());

        bufferDrawable = new ShapeDrawable(new RectShape());

        // Calls the base setter directly because this class's override only stores the listener,
        // so the RangedSeekBarListener built on this view is the one the base class notifies.
        super.setOnSeekBarChangeListener(new RangedSeekBarListener(this));
        // Has to come after all three drawables are created, since updateColors uses them without
        // null checks.
        updateColors();
    }

    /**
     * Returns how much to increment the progress such that the end-result corresponds to some
     * portion of the total max width.
     *
     * @return the increment based on the max
     */
    private int getIncrement() {
        // Integer division: a max of 3,600,000 with 100 steps gives 36,000 per scroll, and a max
        // below steps gives 0, so scrolling then leaves the progress where it is.
        return getMax() / steps;
    }

    /**
     * Maps startRange, progress and endRange to pixels with scale = available width / max,
     * measured from the left padding that onDraw translates by. Example: width 500, max 1000,
     * range 200..800 and progress 500 give start 100, progress 250 and end 400, so the fill covers
     * 100..250 and the buffer covers 250..400. Once progress reaches end, the buffer becomes an
     * empty rectangle and the fill runs from start to end. Both rectangles are centred on half the
     * view height and are trackHeight tall.
     */
    public final void updateProgressBounds() {
        if (progressDrawable != null) {
            int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int trackHalfHeight = trackHeight >> 1;
            int delta = getHeight() >> 1;
            int max = getMax();
            if (max > 0) {
                float scale = (float) availableWidth / max;
                int start = (int) (startRange * scale);
                int end = (int) (endRange * scale);
                int progress = (int) (getProgress() * scale);
                if (progress < end) {
                    progressDrawable.setBounds(start, delta - trackHalfHeight, progress,
                                               delta + trackHalfHeight);
                    bufferDrawable.setBounds(progress, delta - trackHalfHeight, end,
                                             delta + trackHalfHeight);
                } else {
                    bufferDrawable.setBounds(0, 0, 0, 0);
                    progressDrawable.setBounds(start, delta - trackHalfHeight, end,
                                               delta + trackHalfHeight);
                }
            } else {
                // With a max of 0 or less, the scale would divide by zero, so the fill is emptied
                // instead.
                progressDrawable.setBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Spans the full width between the paddings, centred vertically and trackHeight tall; unlike
     * the progress rectangles it does not depend on max.
     */
    public final void updateBackgroundBounds() {
        if (backgroundDrawable != null) {
            int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int trackHalfHeight = trackHeight >> 1;
            int delta = getHeight() >> 1;
            backgroundDrawable.setBounds(0, delta - trackHalfHeight, availableWidth,
                                         delta + trackHalfHeight);
        }
    }

    /**
     * Only the three track Paints are set here; thumbColor takes effect in onDraw as a color
     * filter.
     */
    public final void updateColors() {
        progressDrawable.getPaint().setColor(progressFillColor);
        backgroundDrawable.getPaint().setColor(backgroundProgressColor);
        bufferDrawable.getPaint().setColor(progressFillColor);
    }

    public int getEndRange() {
        return endRange;
    }

    public int getStartRange() {
        return startRange;
    }

    /**
     * super.onDraw is never called, so the base class's own track and thumb drawing is replaced
     * entirely by what follows.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!AppManager.isConfigFlagSet()) {
            // Without the configuration flag, the fill colour follows the enabled state on every
            // draw.
            setProgressFillColor(getResources().getColor(isEnabled() ?
                                                                 R.color.seekbar_track_buffer : R.color.dark_gray));
        }
        // -1 means no canvas state was saved, so restoreToCount runs only after a matching save.
        int count = -1;
        if (backgroundDrawable != null || progressDrawable != null) {
            count = canvas.save();
            // shift the track by the left padding
            canvas.translate(getPaddingLeft(), 0);
        }
        // The background is drawn first, under the buffer and fill, so those stay visible
        // whatever its colour.
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        }
        if (bufferDrawable != null) {
            bufferDrawable.draw(canvas);
        }
        if (progressDrawable != null) {
            progressDrawable.draw(canvas);
        }
        if (count != -1) {
            canvas.restoreToCount(count);
        }
        if (getThumb() != null) {
            Drawable thumb = getThumb();
            // SRC_IN keeps the thumb's shape and replaces its colours with thumbColor; it is
            // reapplied on each draw, so setter changes show up on the next frame.
            thumb.setColorFilter(new PorterDuffColorFilter(thumbColor, PorterDuff.Mode.SRC_IN));
            int thumbCount = canvas.save();
            // Shifts right by the left padding minus the thumb offset and down by the top padding,
            // so the thumb's bounds, set by the base class, line up with the translated track.
            int offset = getPaddingLeft() - getThumbOffset();
            int downShift = getPaddingTop();
            canvas.translate(offset, downShift);
            thumb.draw(canvas);
            canvas.restoreToCount(thumbCount);
        }
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // With the configuration flag set, a focused bar gets the full-height track and the buffer
        // colour on thumb and fill, and losing focus restores the small grey look from the
        // constructor.
        if (AppManager.isConfigFlagSet()) {
            setThumbColor(getResources().getColor(gainFocus ? R.color.seekbar_track_buffer :
                                                          R.color.light_gray));
            setProgressFillColor(getResources().getColor(gainFocus ? R.color.seekbar_track_buffer :
                                                                 R.color.dark_gray));
            setTrackHeight(getResources().getDimensionPixelSize(gainFocus ?
                                                                        R.dimen.seekbar_track_height :
                                                                        R.dimen.seekbar_track_height_small));
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both rectangles depend on width and height, so they are rebuilt whenever the view is
        // resized.
        updateBackgroundBounds();
        updateProgressBounds();
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle args) {
        if (!isEnabled()) {
            return false;
        }
        // With userCanSetProgress false, only the two scroll actions are refused; all other
        // actions still reach the base class.
        if (!userCanSetProgress && (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD
                || action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD)) {
            return false;
        }

        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                seekingByAccessibility = true;
                // The result still goes through this class's setProgress, so the clamp and the
                // early return there apply to accessibility steps too.
                setProgress(getProgress() + getIncrement());
                return true;
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                seekingByAccessibility = true;
                setProgress(getProgress() - getIncrement());
                return true;
            default:
                return super.performAccessibilityAction(action, args);
        }
    }

    public void setBackgroundProgressColor(int backgroundProgressColor) {
        this.backgroundProgressColor = backgroundProgressColor;
        updateColors();
        postInvalidate();
    }

    @Override
    public void setMax(int range) {
        // Both rectangles are rebuilt because the pixel scale in updateProgressBounds divides by
        // max; the null checks in the update methods cover any call made before the drawables
        // exist.
        super.setMax(range);
        updateBackgroundBounds();
        updateProgressBounds();
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Only stores the listener; the base class keeps notifying the RangedSeekBarListener
        // installed in the constructor.
        seekListener = l;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The value goes through StringUtils.clamp with startRange and endRange first, and if the
        // result equals the current progress the method returns early, with no description update
        // and no call to the base class.
        progress = (int) StringUtils.clamp(progress, startRange, endRange);
        if (progress == getProgress()) {
            return;
        }
        if (announceProgress) {
            // Both values are divided by 1000 before formatting: for example, progress 90,500 and
            // max 3,600,000 fill the {PROGRESS} and {DURATION} tokens with 90 and 3600.
            int prog = progress / 1000;
            int duration = getMax() / 1000;
            setContentDescription(StringDictionary.getInstance()
                                          .replaceTokens(R.string.accessibility_progress_duration,
                                                         ImmutableMap
                                                                 .of("{PROGRESS}", TimeFormatter.formatDuration(prog), "{DURATION}",
                                                                     TimeFormatter.formatDuration(duration))));
        }
        super.setProgress(progress);
    }

    /**
     * The fill and the buffer share this colour, and updateColors copies it into both Paints
     * before the redraw.
     */
    public void setProgressFillColor(int progressFillColor) {
        this.progressFillColor = progressFillColor;
        updateColors();
        postInvalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        updateColors();
        postInvalidate();
    }

    /**
     * Track height sets the vertical bounds of all three rectangles, so both update methods run
     * before the redraw.
     */
    public void setTrackHeight(int trackHeight) {
        this.trackHeight = trackHeight;
        updateBackgroundBounds();
        updateProgressBounds();
        postInvalidate();
    }

    /**
     * Block talkback +, - interaction.
     *
     * @param userCanSetProgress value to assign the field.
     */
    public void setUserCanSetProgress(boolean userCanSetProgress) {
        // Read only by performAccessibilityAction; setProgress called from code ignores it.
        this.userCanSetProgress = userCanSetProgress;
    }
}
