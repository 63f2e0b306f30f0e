package app.client.core.common.lib.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.symerex.client.connect.core.log.event.EventConstants;

import java.util.HashMap;
import java.util.Map;

import app.core.logging.Logger2;

/**
 * The app's fonts, from the assets' fonts folder, each loaded once.
 */
public final class FontUtils {
    public static final String TAG = "FontUtils";
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    private FontUtils() {
    }

    /** The typeface of the asset font of that file name; the default typeface when there is none. */
    public static synchronized Typeface loadTypeface(Context context, String fontName) {
        Typeface typeface = TYPEFACES.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            } catch (RuntimeException e) {
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.WARN, "Font {} not found", fontName);
                typeface = Typeface.DEFAULT;
            }
            TYPEFACES.put(fontName, typeface);
        }
        return typeface;
    }

    /**
     * Sets the font that the view's attributes name (the first attribute of the styleable, a font
     * file name); without one, the view keeps its typeface.
     */
    public static void applyAttributes(TextView view, Context context, AttributeSet attrs, int[] styleable, int defStyle) {
        if (attrs == null || view.isInEditMode()) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, styleable, defStyle, 0);
        try {
            String fontName = a.getString(0);
            if (fontName != null && !fontName.isEmpty()) {
                view.setTypeface(loadTypeface(context, fontName));
            }
        } finally {
            a.recycle();
        }
    }
}
