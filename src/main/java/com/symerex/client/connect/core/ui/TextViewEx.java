/*
 * Text view that sets its font and, when inflated from a layout, replaces a resource-id
 * android:text with the string dictionary's text. The code-only constructor picks a medium Roboto
 * typeface, italic when the current typeface is italic, and skips this in edit mode. The layout
 * constructors instead apply font attributes through FontUtils and then call applyTextResource.
 */
package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.client.core.common.lib.StyleableAttrs;
import app.client.core.common.lib.fonts.FontUtils;
import app.client.core.common.lib.ui.UiUtils;
import app.dictionary.StringDictionary;

/**
 * Extended version of the {@link android.widget.TextView} with customized font.
 */
public class TextViewEx extends LocalizedTextView {
    public TextViewEx(Context context) {
        super(context);
        // Runs only outside edit mode, so design-time previews keep the default typeface.
        if (!isInEditMode()) {
            String fontName = (getTypeface() != null && getTypeface().isItalic()) ?
                    "Roboto-MediumItalic.ttf" : "Roboto-Medium.ttf";
            Typeface typeface = FontUtils.loadTypeface(getContext(), fontName);
            setTypeface(typeface);
        }
    }

    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtils.applyAttributes(this, context, attrs, StyleableAttrs.BUTTON_EX, 0);
        applyTextResource(attrs);
    }

    public TextViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontUtils.applyAttributes(this, context, attrs, StyleableAttrs.BUTTON_EX, 0);
        applyTextResource(attrs);
    }

    /**
     * Allows to set a string value from a dictionary placeholder using android:text
     */
    private void applyTextResource(AttributeSet attrs) {
        if (attrs != null) {
            String tag = UiUtils.TAG;
            // Reads the raw resource id behind android:text rather than its resolved value; -1
            // means the attribute is absent or is not a resource reference, and the text is then
            // left as inflated.
            final int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", -1);
            if (res != -1) {
                final String text = StringDictionary.getInstance().getText(res);
                // The dictionary text replaces whatever the base class set from the same
                // attribute.
                setText(text);
            }
        }
    }
}
