/*
 * Stand-in for the Fire TV content integration that the TV app starts once a user has logged in
 * on a Fire TV device (the device maker's launcher/catalog service, which no registry serves):
 * a plain replacement with the member the app calls. It keeps the application context it was
 * started with; it reaches no device service.
 */
package app.common;

import android.content.Context;

/** Starts the device's content integration for the logged-in user. */
public class ContentInitializer {
    /** The application context of the last start; null until started. */
    public Context context;

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }
}
