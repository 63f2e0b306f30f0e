package app.di;

import android.content.Context;

/**
 * Module of the application-wide dependencies; holds the application the graph is built on.
 */
public final class AppModule {

    public final Context appManager;

    public AppModule(Context appManager) {
        this.appManager = appManager;
    }
}
