package app.client.tv.main.core.settings;

import com.symerex.client.connect.core.AppManager;

/**
 * The process-wide settings the guide's loaders read: initialize() binds the app's settings
 * (app.settings.AppSettings, on the application context) once; later calls keep that binding.
 */
public final class AppSettings {
    public static final AppSettings instance = new AppSettings();

    public app.settings.AppSettings settings;

    public synchronized void initialize() {
        if (settings == null) {
            settings = new app.settings.AppSettings(AppManager.getContext().getApplicationContext());
        }
    }
}
