/*
 * Shows or hides a card's info area as the card's focus changes. On focus gain, type 1 cards make
 * an unlocked info area invisible and other cards show it. On focus loss, or when the card has no
 * info area, it is hidden.
 */
package app.tv.cards;

import android.view.View;
import android.view.ViewGroup;

import com.symerex.client.connect.tv.presenters.DraweeCardView;

public final class CardFocusListener implements View.OnFocusChangeListener {
  public final DraweeCardView cardView;

  public CardFocusListener(DraweeCardView cardView) {this.cardView = cardView;}

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    DraweeCardView cardView = this.cardView;
    // Show and hide info area if the card is focused/defocused
    boolean isFocused = hasFocus;
    if (isFocused && cardView.hasInfoArea) {
      if (cardView.getCardType() == 1) {
        ViewGroup infoArea = cardView.infoArea;
        if (infoArea != null && !cardView.infoAreaLocked) {
          infoArea.setVisibility(View.INVISIBLE);
        }
      } else {
        cardView.showInfoArea();
      }
    } else {
      cardView.hideInfoArea();
    }
  }
}
