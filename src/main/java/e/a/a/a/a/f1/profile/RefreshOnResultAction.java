/*
 * Rx callback that, on any result, hides the host's spinner and reloads the owner's profile
 * images; the result value itself is ignored.
 */
package e.a.a.a.a.f1.profile;

import app.tvcontroller.TvControllerFragment;

public final class RefreshOnResultAction implements rx.functions.Action1 {
    public final ProfileImagesFragment2 owner;

    public RefreshOnResultAction(final ProfileImagesFragment2 owner) {
        this.owner = owner;
    }

    @Override public final void call(final Object result) {
        ((TvControllerFragment) owner.callbacks).hideSpinner();
        owner.loadProfileImages();
    }
}
