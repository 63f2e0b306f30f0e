/*
 * Playback listener for a recently-watched card. When playback finishes, it shows the card's video
 * container and starts a fade-out animation on the main image, with a CardFocusAnimationListener
 * attached. The stored view must be a DraweeCardView, since it is cast on each call.
 */
package e.a.a.a.a.playback;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.playback.session.MediaSessionController;
import app.tv.cards.CardFocusAnimationListener;

import com.itv.tv.platform.R;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

public class RecentlyWatchedPlayerListener implements MediaSessionController.PlaybackListener {

    public final ViewGroup cardView;

    public RecentlyWatchedPlayerListener(FocusHelper focusHelper, ViewGroup cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onPlaybackFinished() {
        DraweeCardView mainCard = (DraweeCardView) this.cardView;
        mainCard.getVideoViewContainer().setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(mainCard.getContext(), R.anim.tv_recently_watched_fade_out);
        animation.setAnimationListener(new CardFocusAnimationListener(mainCard));
        mainCard.mainImageView.startAnimation(animation);
    }
}
