/*
 * A PIN entry field that draws its own cells: one underline per allowed digit, and a mask
 * character centred over each filled cell instead of the typed text. init scales the dp-style
 * sizes to pixels, reads maxLength and the line colour from XML attributes, builds the mask string
 * and the line paint, and blocks the text-selection menu. onDraw recomputes the cell width from
 * the current view width on every draw. A registered listener hears when the first digit is typed
 * and when the text reaches maxLength.
 */
package com.symerex.client.connect.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

import app.tvcontroller.StringUtils;

public class PinEntryView extends AppCompatEditText {

    public float cellSpacing = 20;
    public float cellWidth;
    public float textBaselineOffset = 16;
    public float strokeWidth = 1;
    public int lineColor = Color.GRAY;
    public int maxLength = 4;
    /**
     * Drawing takes one character of displayText per cell, so a mask of more than one character
     * shows only its first character in each cell.
     */
    public String maskCharacter = "\u25cf";

    // Text drawn over the cells, one character per filled cell
    public String displayText = maskCharacter;

    public PinEnteredListener pinListener;
    public Paint paint;

    public PinEntryView(Context context) {
        super(context);
        init(context, null);
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PinEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Builds a string of maxLength copies of maskCharacter, giving onDraw one character to take
     * for each cell.
     */
    private String getMaskChars() {
        StringBuilder mask = new StringBuilder();
        for (int i = 0; i < maxLength; i++) {
            mask.append(maskCharacter);
        }
        return mask.toString();
    }

    public final void init(Context context, AttributeSet attrs) {
        // Sizes start as dp values and are multiplied by the screen density. For example, with
        // density 2.0 a cellSpacing of 20 becomes 40 px.
        float multi = context.getResources().getDisplayMetrics().density;
        strokeWidth = multi * strokeWidth;
        // Removing the background drops the EditText's default underline so only the drawn cells
        // show.
        setBackgroundResource(0);
        cellSpacing = multi * cellSpacing;
        textBaselineOffset = multi * textBaselineOffset;

        int defaultMax = 4;
        maxLength = attrs != null ? attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", defaultMax) : defaultMax;
        int textColor = Color.GRAY;
        // The textColor attribute is used as the underline colour; without attributes, gray is
        // used.
        lineColor = attrs != null ? attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textColor", textColor) : textColor;
        if (StringUtils.isNotEmpty(maskCharacter)) {
            displayText = getMaskChars();
        }

        updatePaint();

        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // so there is no copy/paste menu on the PIN.
        super.setCustomSelectionActionModeCallback(new android.view.ActionMode.Callback() {
            public boolean onCreateActionMode(android.view.ActionMode actionMode, Menu menu) {
                return false;
            }
            public boolean onPrepareActionMode(android.view.ActionMode actionMode, Menu menu) {
                return false;
            }
            public boolean onActionItemClicked(android.view.ActionMode actionMode, MenuItem menuItem) {
                return false;
            }
            public void onDestroyActionMode(android.view.ActionMode actionMode) {
            }
        });
    }

    public final void updatePaint() {
        // A copy of the text paint, so changing the stroke and colour here leaves the EditText's
        // own paint unchanged. Mask characters are drawn with this paint too, so they take
        // lineColor.
        paint = new Paint(getPaint());
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(lineColor);
    }

    @Override
    public void onDraw(Canvas canvas) {

        float availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        // The cells share the padded width minus the gaps. For example, 400 px with no padding, 40
        // px spacing and 4 cells gives (400 - 120) / 4 = 70 px per cell.
        cellWidth = (availableWidth - (cellSpacing * (maxLength - 1))) / maxLength;

        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();

        // measure the width of each entered character
        int len = getText().length();
        float[] textWidths = new float[len];
        getPaint().getTextWidths(getText(), 0, len, textWidths);

        for (int i = 0; i < maxLength; i++) {
            canvas.drawLine(startX, bottom, startX + cellWidth, bottom, paint);

            // Text longer than maxLength draws no extra cells.
            if (getText().length() > i)
                canvas.drawText(displayText, i, i + 1, startX + (cellWidth / 2) - (textWidths[0] / 2), bottom - textBaselineOffset, paint);

            startX += cellWidth + cellSpacing;
        }
    }

    public void setMaxPinLength(int max) {
        maxLength = max;
        // Rebuilds the mask so its length matches the new number of cells.
        displayText = getMaskChars();
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        updatePaint();
        invalidate();
    }

    public void setOnPinEnteredListener(PinEnteredListener listener) {
        pinListener = listener;
    }

    /**
     * Sets the string drawn in each filled cell.
     *
     * @param chars String to show on screen for each entered character
     */
    public void setMask(String chars) {
        maskCharacter = chars;
        displayText = getMaskChars();
        invalidate();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (pinListener != null) {
            // With the default maxLength of 4, typing "1" fires onPinStarted and "1234" fires
            // onPinCompleted. When maxLength is 1, only onPinStarted fires, because the else-if
            // never runs. Deleting back to one digit fires onPinStarted again.
            if (text.length() == 1) {
                pinListener.onPinStarted();
            } else if (text.length() == maxLength) {
                pinListener.onPinCompleted(text.toString());
            }
        }
    }

    public interface PinEnteredListener {
        void onPinStarted();

        void onPinCompleted(String pin);
    }
}
