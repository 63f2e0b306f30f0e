/*
 * Keeps a card's main image in step with focus once a card animation finishes: the image is hidden
 * while the card has focus and shown when it does not. The repeat and start callbacks do nothing.
 */
package app.tv.cards;

import android.view.View;
import android.view.animation.Animation;

import com.symerex.client.connect.tv.presenters.DraweeCardView;

public class CardFocusAnimationListener implements Animation.AnimationListener {

    public final DraweeCardView cardView;

    public CardFocusAnimationListener(DraweeCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Focus is read when the animation ends, not when it starts, so the image matches the
        // card's focus at that moment.
        cardView.mainImageView.setVisibility(cardView.hasFocus() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
