/*
 * Runs after a card loses focus. If the shrink animation has not started by then, it sets the card
 * image straight to the presenter's normal size and hides the info area, so the card does not stay
 * enlarged.
 */
package app.tv.cards;

import android.view.animation.Animation;

import com.symerex.client.connect.tv.presenters.DraweeCardView;

import java.util.Objects;

public final class CardAnimationEndRunnable implements Runnable {
  public final RecentlyWatchedPresenter card;
  public final ResizeAnimation animation;
  public final DraweeCardView cardView;

  public CardAnimationEndRunnable(RecentlyWatchedPresenter card, ResizeAnimation animation, DraweeCardView cardView) {
    this.card = card;
    this.animation = animation;
    this.cardView = cardView;
  }

  @Override
  public final void run() {
    RecentlyWatchedPresenter card = this.card;
    Animation animation = this.animation;
    DraweeCardView cardView = this.cardView;
    Objects.requireNonNull(card);
    // hasStarted is false when the view never began the posted resize, so the final size is
    // applied directly instead of relying on the animation.
    if (!animation.hasStarted()) {
      cardView.setImageSize(card.cardWidth, card.cardHeight);
      cardView.hideInfoArea();
    }
  }
}
