/*
 * Completion callback that starts badge updates for a card only when the action reports it
 * visible. A false result binds nothing, and the row position argument is not used.
 */
package app.tv.cards;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import app.core.recordings.ActionCallback;

import java.util.Objects;

public final class CardVisibilityCallback implements ActionCallback {
  public final CardPresenter cardSet;
  public final ContentData content;
  public final DraweeCardView cardView;

  public CardVisibilityCallback(CardPresenter cardSet, ContentData content, DraweeCardView cardView) {
    this.cardSet = cardSet;
    this.content = content;
    this.cardView = cardView;
  }

  @Override
  public final void onActionComplete(boolean isVisible, int cardPositionInRow) {
    CardPresenter cardSet = this.cardSet;
    ContentData content = this.content;
    DraweeCardView cardView = this.cardView;
    Objects.requireNonNull(cardSet);
    boolean visible = isVisible;
    if (visible) {
      cardSet.bindBadgeUpdates(content, cardView);
    }
  }
}
