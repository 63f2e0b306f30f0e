/*
 * Shows a button whose android:text resource is looked up in the app's StringDictionary instead of
 * the standard string resources.
 */
package com.symerex.client.connect.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.dictionary.StringDictionary;

/**
 * Button that supports localized text
 *
 */
public class LocalizedButton extends AppCompatButton {

    public LocalizedButton(Context context) {
        super(context);
    }

    public LocalizedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyLocalizedText(attrs);
    }

    public LocalizedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyLocalizedText(attrs);
    }

    /**
     * Runs after the superclass constructor so the dictionary text replaces the text it set. A
     * literal or absent android:text yields the default -1 and keeps that text, as does the
     * one-argument constructor, which never calls this.
     */
    public final void applyLocalizedText(AttributeSet attrs) {
        if (attrs != null) {
            int resourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", -1);
            if (resourceId != -1) {
                setText(StringDictionary.getInstance().getText(resourceId));
            }
        }
    }
}
