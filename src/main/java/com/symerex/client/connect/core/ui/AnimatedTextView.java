/*
 * Animates a TextView on focus by scaling it around a configurable horizontal pivot, and switches
 * its text color between focused, pressed, normal, disabled and optional unfocused values.
 * initAnimations runs in every constructor. It loads the color palette for the current selection
 * state and builds a matching scale-up and scale-down from resource defaults or styled XML
 * attributes. Selection, whether from touch-down, click or setSelected, reloads the palette, drops
 * any held scale and shows the pressed color. setCustomColors pins the colors so later palette
 * reloads leave them alone.
 */
package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatTextView;

import com.itv.tv.platform.R;

import app.client.core.common.lib.StyleableAttrs;
import app.client.core.common.lib.ui.UiUtils;
import app.dictionary.StringDictionary;

/**
 * Used for TV text highlighting effect using animations
 * 
 */
public class AnimatedTextView
      extends AppCompatTextView
{
   public int       focusedTextColor;
   public int       pressedTextColor;
   public int       normalTextColor;
   public int       disabledTextColor;
   /**
    * Set by setCustomColors; while true, setupColors returns early, so selection changes keep the
    * custom colors.
    */
   public boolean   colorsLocked;
   /**
    * When false, setSelected ignores every call, so touches and clicks no longer change the
    * selection or the colors.
    */
   public boolean   selectable = true;
   public Animation focusAnimation;
   public Animation unfocusAnimation;
   /**
    * Zero means not set; a nonzero value replaces the normal color each time focus is lost.
    */
   public int       unFocusedTextColor;

   private void setupColors(boolean selected)
   {
      if(colorsLocked)
         return;

      if(selected)
      {
         // Selected and non-selected views use separate palettes; the disabled color is the same
         // for both.
         focusedTextColor = resolveColor(R.color.selected_text_color_focused_state);
         pressedTextColor = resolveColor(R.color.selected_text_color_pressed_state);
         normalTextColor = resolveColor(R.color.selected_text_color_normal_state);
      }
      else
      {
         focusedTextColor = resolveColor(R.color.non_selected_text_color_focused_state);
         pressedTextColor = resolveColor(R.color.non_selected_text_color_pressed_state);
         normalTextColor = resolveColor(R.color.non_selected_text_color_normal_state);
      }

      disabledTextColor = resolveColor(R.color.disabled_text_color_normal_state);
   }

   public final void initAnimations(AttributeSet attrs)
   {
      setupColors(isSelected());

      // A percentage of the view width; 50 keeps the scaling centered.
      float pivotPoint = 50;
      TypedValue scaleValue = new TypedValue();
      getResources().getValue(R.fraction.scale_normal, scaleValue, true);
      float scaleFactor = scaleValue.getFloat();
      int duration = getResources().getInteger(R.integer.default_text_animation_duration);

      Context context = getContext();
      if(context != null && attrs != null)
      {
         TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ANIMATED_TEXT_VIEW);

         // indices: 1 pivot point, 2 scale factor, 0 duration
         pivotPoint = a.getInt(1, 50);
         scaleFactor = a.getFloat(2, scaleValue.getFloat());
         duration = a.getInt(0, duration);

         a.recycle();

         String namespace = UiUtils.ANDROID_NAMESPACE;
         int attributeResourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", -1);
         if(attributeResourceId != -1)
         {
            CharSequence text = StringDictionary.getInstance().getString(attributeResourceId);
            setText(text);
         }
      }

      // The pivot percent becomes a fraction of the width (25 gives 0.25), while the vertical
      // pivot stays at mid-height. The scale-down mirrors the scale-up so it ends at normal size.
      focusAnimation = new ScaleAnimation(1.0f, scaleFactor, 1.0f, scaleFactor, Animation.RELATIVE_TO_SELF, (pivotPoint / 100.f), Animation.RELATIVE_TO_SELF, 0.5f);
      unfocusAnimation = new ScaleAnimation(scaleFactor, 1.0f, scaleFactor, 1.0f, Animation.RELATIVE_TO_SELF, (pivotPoint / 100.f), Animation.RELATIVE_TO_SELF, 0.5f);
      focusAnimation.setDuration(duration);
      unfocusAnimation.setDuration(duration);
      // Fill-after holds the last frame, so the text stays enlarged while focused and returns to
      // full size after focus is lost.
      focusAnimation.setFillAfter(true);
      focusAnimation.setFillEnabled(true);
      unfocusAnimation.setFillAfter(true);
      unfocusAnimation.setFillEnabled(true);
   }

   public int resolveColor(int colorResource)
   {
      return UiUtils.getColorCompat(getContext(), colorResource);
   }

   public void setCustomColors(int focusedColor, int pressedColor, int normalColor)
   {
      // Locking first stops later setSelected calls from overwriting these colors; the disabled
      // color is not changed here.
      colorsLocked = true;
      focusedTextColor = UiUtils.getColorCompat(getContext(), focusedColor);
      pressedTextColor = UiUtils.getColorCompat(getContext(), pressedColor);
      normalTextColor = UiUtils.getColorCompat(getContext(), normalColor);
      setTextColor(normalTextColor);
   }

   public AnimatedTextView(Context context)
   {
      super(context);
      initAnimations(null);
   }

   public AnimatedTextView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      initAnimations(attrs);
   }

   public AnimatedTextView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      initAnimations(attrs);
   }

   /**
    * Set when focus is gained and cleared when the scale-down starts or when a selection resets
    * the view.
    */
   public boolean focused;

   @Override
   public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
   {
      super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

      if(gainFocus)
      {
         focused = true;
         startAnimation(focusAnimation);
         setTextColor(focusedTextColor);
      }
      else
      {
         if(focused)
         {
            startAnimation(unfocusAnimation);
            focused = false;
         }

         setTextColor(normalTextColor);
         // Applied after the normal color, so it wins when set.
         if(unFocusedTextColor != 0)
         {
            setTextColor(unFocusedTextColor);
         }
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
      if(event.getAction() == MotionEvent.ACTION_DOWN)
      {
         // Selection happens on touch-down, before the click, so the pressed color shows at once.
         setSelected(true);
      }

      return super.onTouchEvent(event);
   }

   
   @Override
   public boolean performClick()
   {
      setSelected(true);
      return super.performClick();
   }

   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      if(!enabled)
      {
         // Enabling the view again keeps the disabled color until a focus or selection change sets
         // another one.
         setTextColor(disabledTextColor);
      }
   }

   public void setSelectable(boolean selectable)
   {
      this.selectable = selectable;
   }

   @Override
   public void setSelected(boolean selected)
   {
      if(selectable)
      {
         super.setSelected(selected);
         setupColors(selected);
         // Selection cancels any held scale and clears focused, so the next loss of focus does not
         // play a scale-down.
         clearAnimation();
         focused = false;
         setTextColor(pressedTextColor);
      }
   }

   public void setUnFocusedTextColor(int textColor)
   {
      this.unFocusedTextColor = textColor;
   }
}
