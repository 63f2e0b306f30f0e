package app.settings;

import android.content.Context;

import com.itv.tv.platform.R;

/**
 * The app's settings and texts, on the application context.
 */
public class AppSettings {
    public final Context context;

    public AppSettings(Context context) {
        this.context = context;
    }

    /** The text of a string resource. */
    public String getText(int resId) {
        return context.getString(resId);
    }

    /** The app's title: its name. */
    public String getTitle() {
        return context.getString(R.string.app_name);
    }
}
