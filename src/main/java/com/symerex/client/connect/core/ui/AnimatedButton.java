/*
 * Gives a Button a scale-up when it gains focus and a scale-down when it loses focus, both loaded
 * from animation resources. Every constructor goes through initFromAttributes, which builds the
 * two animations once. When the button is inflated from XML, that method also swaps an
 * android:text resource for the string the StringDictionary holds under the same id. The animating
 * flag links gaining and losing focus.
 */
package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.itv.tv.platform.R;

import app.client.core.common.lib.ui.UiUtils;
import app.dictionary.StringDictionary;

/**
 * Used for TV buttons to get highlighting effect using animations
 * 
 */
public class AnimatedButton
      extends Button
{
   public Animation scaleUpAnimation;
   public Animation scaleDownAnimation;
   /**
    * True between a scale-up and its matching scale-down, so a scale-down never plays on a button
    * that never grew.
    */
   public boolean   animating;

   public AnimatedButton(Context context)
   {
      super(context);
      initFromAttributes(null);
   }

   public void initFromAttributes(AttributeSet attrs)
   {
      // The null checks make repeated calls reuse the loaded animations instead of loading them
      // again.
      if(scaleUpAnimation == null)
      {
         scaleUpAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.scale_up_tv_button_animation);
         // Fill-after holds the enlarged size for as long as the button stays focused.
         scaleUpAnimation.setFillAfter(true);
         scaleUpAnimation.setFillEnabled(true);
      }

      if(scaleDownAnimation == null)
      {
         scaleDownAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.scale_down_tv_button_animation);
         scaleDownAnimation.setFillAfter(true);
         scaleDownAnimation.setFillEnabled(true);
         scaleDownAnimation.setAnimationListener(new Animation.AnimationListener()
         {
            public void onAnimationEnd(Animation arg0)
            {
               // Clearing the finished scale-down returns the view to an untransformed state
               // instead of holding its last frame.
               clearAnimation();
            }

            public void onAnimationRepeat(Animation arg0)
            {
            }

            public void onAnimationStart(Animation arg0)
            {
            }
         });
      }

      if(attrs != null)
      {
         String namespace = UiUtils.ANDROID_NAMESPACE;
         int attributeResourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", -1);
         // -1 is the fallback when the text attribute is absent or holds a literal, so only
         // referenced strings are replaced.
         if(attributeResourceId != -1)
         {
            CharSequence text = StringDictionary.getInstance().getString(attributeResourceId);
            setText(text);
         }
      }
   }

   public AnimatedButton(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      initFromAttributes(attrs);
   }

   public AnimatedButton(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      initFromAttributes(attrs);
   }

   @Override
   public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
   {
      super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

      // If the view is hidden, cancel the animation
      if(getVisibility() != View.VISIBLE)
      {
         clearAnimation();
         return;
      }

      if(gainFocus)
      {
         animating = true;
         startAnimation(scaleUpAnimation);
      }
      else if(animating)
      {
         animating = false;
         startAnimation(scaleDownAnimation);
      }
   }
}
