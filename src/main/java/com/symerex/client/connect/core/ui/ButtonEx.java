/*
 * A Button whose label comes from the StringDictionary when it is inflated with a text resource
 * reference. The context-only constructor sets a medium font directly, while the attribute
 * constructors apply fonts through FontUtils before replacing the text.
 */
package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import app.client.core.common.lib.StyleableAttrs;
import app.client.core.common.lib.fonts.FontUtils;
import app.client.core.common.lib.ui.UiUtils;
import app.dictionary.StringDictionary;

public class ButtonEx
      extends Button
{
   public ButtonEx(Context context)
   {
      super(context);
      if(!this.isInEditMode())
      {
         // Skipped in layout preview. Uses the italic medium face when the current typeface is
         // italic, and the regular medium face otherwise.
         setTypeface(FontUtils.loadTypeface(getContext(), getTypeface() != null && getTypeface().isItalic() ? "Roboto-MediumItalic.ttf" : "Roboto-Medium.ttf"));
      }
   }

   public final void initFromAttributes(AttributeSet attrs)
   {
      if(attrs != null)
      {
         String namespace = UiUtils.ANDROID_NAMESPACE;
         int attributeResourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", -1);
         // -1 means there is no text resource reference, so a literal label stays as inflated.
         if(attributeResourceId != -1)
         {
            CharSequence text = StringDictionary.getInstance().getString(attributeResourceId);
            setText(text);
         }
      }
   }

   public ButtonEx(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      // Fonts from the BUTTON_EX styleable are applied before the label is replaced.
      FontUtils.applyAttributes(this, context, attrs, StyleableAttrs.BUTTON_EX, 0);

      initFromAttributes(attrs);
   }

   public ButtonEx(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      FontUtils.applyAttributes(this, context, attrs, StyleableAttrs.BUTTON_EX, 0);

      initFromAttributes(attrs);
   }

}
