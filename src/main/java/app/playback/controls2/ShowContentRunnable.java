/*
 * Runnable that navigates to the given content from the activity that AppManager reports as
 * current at run time, not when the runnable is created; the other navigation arguments are null.
 */
package app.playback.controls2;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;

import app.deeplink.DeepLinks;

public final class ShowContentRunnable implements Runnable {

    public final ContentData content;

    public ShowContentRunnable(ContentData content) {
        this.content = content;
    }

    @Override
    public void run() {
        DeepLinks.navigate(AppManager.getCurrentActivity(), content, null, null, null);
    }
}
