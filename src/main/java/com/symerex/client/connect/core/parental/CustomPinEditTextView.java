/*
 * Shows a PIN as a row of fixed-size digit boxes, while a hidden EditText actually receives the
 * input. The constructor reads styled attributes with fallbacks from the theme, adds the boxes and
 * then the EditText as the last child, and wires focus and text listeners that are given this
 * view. onMeasure sizes the row from item width, spacing and elevation, ignoring the parent's
 * specs. onLayout places the boxes left to right and squeezes the field into a 1-pixel strip.
 * Child order matters: indices 0 to digits-1 are boxes and index digits is the field.
 */
package com.symerex.client.connect.core.parental;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import com.itv.tv.platform.R;

import app.client.core.common.lib.StyleableAttrs;
import app.parental.pin.PinFocusListener;
import app.parental.pin.PinTextWatcher;
import app.parental.pin.ShowKeyboardRunnable;

public class CustomPinEditTextView extends ViewGroup {

	/**
	 * Read once in the constructor, with a default of 4. onMeasure and onLayout assume exactly
	 * this many box children come before the hidden field.
	 */
	public int digits; //max characters length
	public int accentType;
	public int inputType;
	public boolean focusable;
	public boolean focusableInTouchMode;
	public int itemWidth;
	public int itemHeight;
	public int itemSpacing;
	public int itemTextSize;
	public int itemTextColor;
	public int itemBackground;
	public int itemElevation;
	public int accentColor;
	public EditText inputField;
    /**
     * Replaced only when the styled attribute supplies a non-null string.
     */
    public String mask = "*";
	public int tag;
	public int accentWidth;
	/**
	 * When true, which is the default, a DigitView draws its accent bar only while selected. When
	 * false, every box shows the bar.
	 */
	public boolean accentSelectedOnly;
	public OnPinEnteredListener onPinEnteredListener;
	public OnFocusChangeListener focusChangeListener;
	/** How many digits the field held at its last change; the digit boxes follow the difference. */
	public int lastLength;

	public CustomPinEditTextView(Context context) {
		this(context, null);
	}

	public CustomPinEditTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomPinEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Attributes are read by index from the PIN_VIEW styleable, and each second argument below
		// is used when the attribute is absent.
		TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.PIN_VIEW);
		digits = a.getInt(13, 4);
		inputType = a.getInt(15, InputType.TYPE_CLASS_NUMBER);
		focusable = a.getBoolean(10, false);
		focusableInTouchMode = a.getBoolean(11, false);
		accentType = a.getInt(1, 0);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Defaults are converted from dp, or sp for text size, to pixels with the current display
		// metrics. For example, 50dp on a density-2.0 screen gives 100px.
		itemWidth = a.getDimensionPixelSize(9, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm));
		accentWidth = a.getDimensionPixelSize(2, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
		itemHeight = a.getDimensionPixelSize(5, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm));
		itemSpacing = a.getDimensionPixelSize(6, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm));
		itemTextSize = a.getDimensionPixelSize(8, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
		itemElevation = a.getDimensionPixelSize(4, 0);
	
        final Resources.Theme theme = getContext().getTheme();

		// If no background attribute is set, the boxes fall back to the theme's windowBackground
		// resource.
		TypedValue background = new TypedValue();
		theme.resolveAttribute(android.R.attr.windowBackground, background, true);
		itemBackground = a.getResourceId(3, background.resourceId);
        TypedValue textColor = new TypedValue();
        theme.resolveAttribute(android.R.attr.textColorPrimary, textColor, true);
		// When the theme attribute resolves to a resource (resourceId > 0), the color is loaded
		// from it. Otherwise the raw data is taken as the color itself. The accent color below
		// follows the same rule.
		itemTextColor = a.getColor(7, textColor.resourceId > 0 ? getResources().getColor(textColor.resourceId) : textColor.data);
        TypedValue color = new TypedValue();
        theme.resolveAttribute(R.attr.colorAccent, color, true);
		accentColor = a.getColor(14, color.resourceId > 0 ? getResources().getColor(color.resourceId) : color.data);
		if(a.getString(12) != null) {
			mask = a.getString(12);
		}
		accentSelectedOnly = a.getBoolean(0, true);

		// The TypedArray must be recycled after its last read, and nothing reads it after this.
		a.recycle();
	
		//add DigitViews
		for( int i = 0; i < digits; i++) {
			// Boxes are added first so they take child indices 0 to digits-1, which onLayout
			// relies on.
			DigitView c = new DigitView(getContext());
			c.setWidth(itemWidth);
			c.setHeight(itemHeight);
			c.setBackgroundResource(itemBackground);
			c.setTextColor(itemTextColor);
			c.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
			c.setGravity(Gravity.CENTER);
			c.setElevation(itemElevation);
			
			addView(c);
		}
		
		//invisible field
		inputField = new EditText(getContext());
		inputField.setId(com.itv.tv.platform.R.id.pin_edit_text);
		inputField.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		inputField.setTextColor(getResources().getColor(android.R.color.transparent));
		inputField.setCursorVisible(false);
		
		//setup field
		inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(digits)});
		inputField.setInputType(inputType);
		inputField.setFocusable(focusable);
		inputField.setFocusableInTouchMode(focusableInTouchMode);
        // Both listeners receive this view, so they can reach its fields, such as lastLength, and
        // the stored listeners.
        inputField.setOnFocusChangeListener(new PinFocusListener(this));
		inputField.addTextChangedListener(new PinTextWatcher(this));
		
		inputField.requestFocus();
		
		// Added last so it sits at child index digits, where onLayout looks for it.
		addView(inputField);
	}

	/** Puts the focus in the PIN input and brings up the keyboard for it. */
	public void focusInput() {
		if (inputField != null) {
			inputField.requestFocus();
		}
		showKeyboard();
	}

	public void showKeyboard() {
		// Posted to run after 200 ms on this view's handler rather than immediately.
		postDelayed(new ShowKeyboardRunnable(this), 200);
	}

	public int getAccentColor() {
		return accentColor;
	}

	public int getAccentType() {
		return accentType;
	}

	public int getAccentWidth() {
		return accentWidth;
	}

	public int getDigitBackground() {
		return itemBackground;
	}

	public int getDigitElevation() {
		return itemElevation;
	}

	public int getDigitHeight() {
		return itemHeight;
	}

	public int getDigitSpacing() {
		return itemSpacing;
	}

	public int getDigitTextColor() {
		return itemTextColor;
	}

	public int getDigitTextSize() {
		return itemTextSize;
	}

	public int getDigitWidth() {
		return itemWidth;
	}

	public int getDigits() {
		return digits;
	}

	public int getInputType() {
		return inputType;
	}

    public String getMask() {
        return mask;
    }

	@Override
	public OnFocusChangeListener getOnFocusChangeListener() {
		return focusChangeListener;
	}

	public OnPinEnteredListener getOnPinEnteredListener() {
		return onPinEnteredListener;
	}

	public Editable getText() {
		// This is the hidden field's live Editable, so changes made to it reach the attached
		// PinTextWatcher.
		return inputField.getText();
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		int offset;
		for (int i = 0; i < digits; i++) {
			View v = getChildAt(i);
			
			// With itemWidth 100 and itemSpacing 40, box 2 starts 2*100 + 2*40 = 280 px after the
			// left padding.
			offset = i*itemWidth + (i > 0 ? i*itemSpacing : 0);
			
			// Each box is shifted right by the full elevation and down by half of it, within the
			// elevation*2 margin that onMeasure adds to both sides.
			v.layout(
				getPaddingLeft() + offset + itemElevation, 
				getPaddingTop() + itemElevation / 2, 
				getPaddingLeft() + offset + itemElevation + itemWidth, 
				getPaddingTop() + itemElevation / 2 + itemHeight
			);
		}
		
		View v = getChildAt(digits);
		// The field gets a 1-pixel-wide, full-height strip at the left edge, so it stays in the
		// layout without covering the boxes.
		v.layout(0, 0, 1, getMeasuredHeight()); //hidden
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		//measure DigitViews
		int datasetWidth = (itemWidth * digits) + (itemSpacing * (digits - 1));
		
		int width = getPaddingLeft() + datasetWidth + getPaddingRight()
			 + itemElevation * 2;
		
		int height = getPaddingTop() + itemHeight + getPaddingBottom() 
			+ itemElevation * 2;
		
		setMeasuredDimension(width, height);
		
		// Every child gets an exact height equal to this view's whole measured height, including
		// padding and elevation.
		int childHeightSpec = MeasureSpec.makeMeasureSpec(
			getMeasuredHeight(),
			MeasureSpec.EXACTLY
		);
		
		// The hidden field is measured here too, with the same specs as the boxes; onLayout then
		// sets the real bounds.
		for(int i = 0; i < getChildCount(); i++) {
			View pinItem = getChildAt(i);
			// the plain width is passed as the width spec
			pinItem.measure(datasetWidth, childHeightSpec);
		}
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		focusChangeListener = l;
	}

	public void setOnPinEnteredListener(OnPinEnteredListener l) {
		onPinEnteredListener = l;
	}

	public void setText(CharSequence s) {
		// Text longer than digits is cut to its first digits characters; for example "123456" with
		// 4 digits becomes "1234".
		inputField.setText(
			s.length() > digits
				? s.subSequence(0, digits)
				: s
		);
	}

	@Override
	public boolean shouldDelayChildPressedState() {
		// Returning false means children show pressed state at once instead of after the tap delay
		// used inside scrolling containers.
		return false;
	}

	/**
	 * One box: a centred text view that, after normal drawing, paints a filled accent bar along
	 * its bottom edge using the outer view's settings.
	 */
	public class DigitView extends AppCompatTextView {

		public Paint p;

		public DigitView(Context context) {
			super(context, null, 0);
			
			p = new Paint();
			p.setStyle(Paint.Style.FILL);
			// The colour is copied from accentColor at creation, so later changes to the field
			// don't reach boxes that already exist.
			p.setColor(accentColor);
		}

		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if(isSelected() || !accentSelectedOnly) {
				// The bar spans the full width and is accentWidth pixels tall (3dp by default),
				// drawn over any text near the bottom.
				canvas.drawRect(
					0,
					getHeight() - accentWidth, 
					getWidth(), 
					getHeight(), 
					p
				);
			}
		}
	}
	
	/**
	 * Stored by setOnPinEnteredListener; nothing in this class calls it directly.
	 */
	public interface OnPinEnteredListener {
		public void onPinEntered(String pin);
	}

}
