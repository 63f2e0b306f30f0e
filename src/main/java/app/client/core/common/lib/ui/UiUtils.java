package app.client.core.common.lib.ui;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * View helpers shared by the app's widgets.
 */
public final class UiUtils {
    public static final String TAG = "UiUtils";
    /** The namespace of the Android framework's layout attributes. */
    public static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    private UiUtils() {
    }

    /** The colour of a colour resource, in the context's theme. */
    public static int getColorCompat(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
