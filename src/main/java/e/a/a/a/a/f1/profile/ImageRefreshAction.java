/*
 * Retry for the avatar-load error dialog. It shows the spinner and reloads, and
 * ProfileDetailsFragment's avatarChanges subscriber hides the spinner again.
 */
package e.a.a.a.a.f1.profile;

import app.tvcontroller.TvControllerFragment;
import app.image.ImageLoader;

import rx.functions.Action0;

public class ImageRefreshAction implements Action0 {
    public final ProfileDetailsFragment owner;

    public ImageRefreshAction(ProfileDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call() {
        ((TvControllerFragment) owner.channelInterface).showSpinner();
        ImageLoader.getInstance().load(this.owner.getContext().getApplicationContext());
    }
}
