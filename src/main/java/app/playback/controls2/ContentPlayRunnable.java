/*
 * Runnable that opens the given content through the deep link navigator on the current activity,
 * passing null for the three remaining arguments.
 */
package app.playback.controls2;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;

import app.deeplink.DeepLinks;

/**
 * Uses the deeplink helper to initiate a content request
 */
public final class ContentPlayRunnable implements Runnable {

    public final ContentData content;

    public ContentPlayRunnable(ContentData content) {
        this.content = content;
    }

    @Override
    public void run() {
        // The current activity is looked up when run, not when the runnable is built.
        DeepLinks.navigate(AppManager.getCurrentActivity(), content, null, null, null);
    }
}
