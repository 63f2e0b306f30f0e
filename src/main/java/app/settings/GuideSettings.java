package app.settings;

import android.content.Context;

/**
 * The guide's settings, on the application context.
 */
public class GuideSettings {
    public final Context context;

    public GuideSettings(Context context) {
        this.context = context;
    }
}
