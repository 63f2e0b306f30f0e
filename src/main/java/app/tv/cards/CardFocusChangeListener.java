/*
 * Resizes a card's main image when its focus changes, using the shared animation listener for both
 * directions. On focus gain the image grows to the presenter's focused size, and channel content
 * also gets its card text refreshed. On focus loss the image shrinks back to the normal size, and
 * a CardAnimationEndRunnable is posted to force that size if the shrink never started.
 */
package app.tv.cards;

import android.view.View;
import android.view.animation.Animation;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import java.util.Objects;

public final class CardFocusChangeListener implements View.OnFocusChangeListener {
  public final RecentlyWatchedPresenter card;
  public final Animation.AnimationListener animationListener;
  public final RecentlyWatchedPresenter.RecentlyWatchedViewHolder callbacks;
  public final DraweeCardView cardView;
  public final ContentData content;

  public CardFocusChangeListener(RecentlyWatchedPresenter card, Animation.AnimationListener animationListener, RecentlyWatchedPresenter.RecentlyWatchedViewHolder callbacks, DraweeCardView cardView, ContentData content) {
    this.card = card;
    this.animationListener = animationListener;
    this.callbacks = callbacks;
    this.cardView = cardView;
    this.content = content;
  }

  @Override
  public final void onFocusChange(View focusedView, boolean hasFocus) {
    RecentlyWatchedPresenter card = this.card;
    Animation.AnimationListener animationListener = this.animationListener;
    RecentlyWatchedPresenter.RecentlyWatchedViewHolder callbacks = this.callbacks;
    DraweeCardView cardView = this.cardView;
    ContentData content = this.content;
    Objects.requireNonNull(card);
    // The focused view is cast, so this listener must only be set on DraweeCardView instances; the
    // cardView field is used only for the text update.
    DraweeCardView cardView2 = (DraweeCardView) focusedView;
    // Clearing first stops a resize left over from the previous focus change, so the new animation
    // starts from the current size.
    cardView2.clearAnimation();
    if (hasFocus) {
      Animation animation = new ResizeAnimation(cardView2, card.focusedWidth, card.focusedHeight);
      animation.setAnimationListener(animationListener);
      View target = cardView2.getMainImageView();
      target.startAnimation(animation);
      // True only when callbacks, cardView and content are all non-null and content.type is
      // CHANNEL; other content keeps its existing text.
      boolean animationStarted = callbacks != null && cardView != null && content != null && content.type == ContentData.Type.CHANNEL;
      if (animationStarted) {
        card.updateCardText(callbacks, cardView, content);
      }
    } else {
      ResizeAnimation animation = new ResizeAnimation(cardView2, card.cardWidth, card.cardHeight);
      animation.setAnimationListener(animationListener);
      cardView2.getMainImageView().startAnimation(animation);
      // Posted to the view's queue, so the check runs after this handler returns and the animation
      // has had a chance to start.
      cardView2.post(new CardAnimationEndRunnable(card, animation, cardView2));
    }
  }
}
