/*
 * Rewrites a channel card with its currently airing program. The converted program becomes the
 * view's tag, the title is the channel name plus language code, and the content line is the
 * localized word for live in upper case plus the program title. The accessibility description
 * joins the title and content lines.
 */
package app.tv.cards;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.tv.presenters.DraweeCardView;
import com.symerex.client.rest.data.ProgramData;

import app.guide.ui.ContentUtils;
import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;

import java.util.Objects;

public final class CardProgramDataAction implements rx.functions.Action1 {
  public final RecentlyWatchedPresenter card;
  public final DraweeCardView cardView;
  public final ContentData content;

  public CardProgramDataAction(RecentlyWatchedPresenter card, DraweeCardView cardView, ContentData content) {
    this.card = card;
    this.cardView = cardView;
    this.content = content;
  }

  @Override
  public final void call(Object o) {
    RecentlyWatchedPresenter card = this.card;
    DraweeCardView cardView = this.cardView;
    final ContentData content = this.content;
    // The emitted item must be a ProgramData; any other type throws ClassCastException.
    ProgramData programData = (ProgramData) o;
    Objects.requireNonNull(card);
    ContentData liveProgramData = app.content.util.ContentUtils.fromProgram(programData);
    // Save live programs to the CardView.
    cardView.setTag(liveProgramData);
    // content.channelInfo is read without a null check, so only content carrying channel info may
    // reach this action.
    cardView.setTitleText(content.channelInfo.channelName + ContentUtils.getLanguageCode(content));
    String contentText = StringDictionary.getInstance().getText(R.string.live).toUpperCase() + " " + card.getTitle(liveProgramData);
    cardView.setContentText(contentText);
    CharSequence description = StringUtils.join(cardView.getTitleText().toString(), cardView.getContentText());
    cardView.setContentDescription(description);
  }
}
