/*
 * Rx callback that ends the pending playback subscription and, when the emitted Boolean is true,
 * opens the content's details screen through a deep-link URL, using the stored intent flags and
 * intent.
 */
package app.playback.controls2;

import android.app.Activity;
import android.content.Intent;

import app.deeplink.DeepLinks;
import app.deeplink.Navigator2;

import com.symerex.client.connect.core.datasources.ContentData;

public final class ContentOpenAction implements rx.functions.Action1 {
    public final Activity activity;
    public final ContentData content;
    public final int[] flags;
    public final Intent intent;

    public ContentOpenAction(Activity activity, ContentData content, int[] flags, Intent intent) {
        this.activity = activity;
        this.content = content;
        this.flags = flags;
        this.intent = intent;
    }

    @Override
    public void call(Object emitted) {
        // Cancelled before the Boolean is read, so the subscription ends whether or not the
        // details screen opens.
        PlaybackFlowController.cancelPlaybackSubscription();
        Boolean open = (Boolean) emitted;

        if (open) {
            String url = DeepLinks.buildDetailsUrl(content, null, true);
            Navigator2.openUrlWithIntent(activity, url, flags, 0, intent);
        }
    }
}
