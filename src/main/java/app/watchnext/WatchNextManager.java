package app.watchnext;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.os.Build;

import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginListener;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.tv.android.DeleteWatchNextProgramsCallback;

import app.di.AppComponent;
import app.session.AppLifecycleListener;

import java.util.ArrayList;

/**
 * Keeps the Android TV home screen's Watch Next row (the system's TvContract.WatchNextPrograms
 * table) free of this app's programs while no one is logged in: logging out removes all of them,
 * hidden ones included, and coming to the foreground logged out removes the visible ones.
 */
public final class WatchNextManager {
    private static final String[] PROJECTION = {
            TvContract.WatchNextPrograms._ID,
            TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID,
            TvContract.WatchNextPrograms.COLUMN_BROWSABLE};

    public final Context context;
    public final AppComponent appComponent;
    public boolean initialized;
    public LoginController loginController;

    public final AppLifecycleListener lifecycleObserver = new AppLifecycleListener() {
        @Override
        public void onForeground(boolean firstForeground, boolean restored) {
            if (loginController != null && loginController.getLoginStatus() == LoginStatus.LoggedOut) {
                removePrograms(false);
            }
        }

        @Override
        public void onBackground(boolean rotating) {
        }
    };

    public final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoggedOut() {
            removePrograms(true);
        }
    };

    public WatchNextManager(Context context, AppComponent appComponent) {
        this.context = context.getApplicationContext();
        this.appComponent = appComponent;
    }

    /** Watch Next exists on Android TV (leanback) devices from Android 8.0 on. */
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /** Deletes this app's Watch Next programs; hidden ones only when includeHidden. */
    public void removePrograms(boolean includeHidden) {
        ArrayList<Long> ids = new ArrayList<>();
        DeleteWatchNextProgramsCallback collector = new DeleteWatchNextProgramsCallback(includeHidden, ids);
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(TvContract.WatchNextPrograms.CONTENT_URI, PROJECTION, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                collector.invoke(cursor);
            }
        }
        for (Long id : ids) {
            resolver.delete(TvContract.buildWatchNextProgramUri(id), null, null);
        }
    }
}
