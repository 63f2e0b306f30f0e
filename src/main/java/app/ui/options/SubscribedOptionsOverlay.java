/*
 * An options overlay whose rows each pair a content item with a PlaybackOptionDelegate. Every
 * row's delegate is built from the same subscribed flag, which is fixed at construction.
 */
package app.ui.options;

import com.symerex.client.connect.core.datasources.ContentData;

import app.detail.child.PresenterBinding;
import app.playback.controls2.PlaybackOptionDelegate;

public class SubscribedOptionsOverlay extends OptionsOverlay {
    public boolean subscribed;

    public SubscribedOptionsOverlay(boolean subscribed) {
        this.subscribed = subscribed;
    }

    @Override
    public PresenterBinding createItem(ContentData item) {
        return new PresenterBinding<>(item, new PlaybackOptionDelegate(subscribed));
    }
}
