package app.profile;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.symerex.client.rest.data.Profile;

/**
 * Shows a profile's avatar image in a drawee view; with no profile or no avatar the view keeps its
 * placeholder.
 */
public final class AvatarLoader {
    private AvatarLoader() {
    }

    /**
     * @param circle   true to draw the avatar cropped to a circle
     * @param listener told when the image is set or fails; may be null
     */
    public static void loadAvatar(Profile profile, SimpleDraweeView view, boolean circle,
                                  ControllerListener<ImageInfo> listener) {
        if (view == null) {
            return;
        }
        if (circle) {
            com.facebook.drawee.generic.RoundingParams rounding = view.getHierarchy().getRoundingParams();
            if (rounding == null) {
                rounding = new com.facebook.drawee.generic.RoundingParams();
            }
            rounding.setRoundAsCircle(true);
            view.getHierarchy().setRoundingParams(rounding);
        }
        if (profile == null || profile.avatar_url == null || profile.avatar_url.isEmpty()) {
            return;
        }
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(profile.avatar_url))
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build());
    }
}
