package app.tv.cards;

import com.itv.tv.platform.R;

import app.recording.presenters.RecordingPresenterFactory;

/**
 * How a CardPresenter draws its cards: the card view's theme, the card's kind (its size and layout), the
 * badge/progress/compact switches and the factory that handles a card's key events (recording
 * actions).
 */
public class CardPresenterConfig {
    /** The theme of the card view (its info area's lines, leanback's lbImageCardViewType). */
    public int cardType = R.style.ContentImageCardView;
    /**
     * The card's kind, by which CardPresenter and CardHelper lay out its texts and image: 1
     * landscape, 2 poster, 5 logo or channel, 6 episode, 7 feature.
     */
    public int cardStyle;
    public RecordingPresenterFactory keyEventInterceptor;
    public boolean showBadge = true;
    public boolean showProgress = true;
    public boolean compact;
    /** True for cards of upcoming airings. */
    public boolean upcoming;

    public CardPresenterConfig(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setPresenterFactory(RecordingPresenterFactory factory) {
        this.keyEventInterceptor = factory;
    }
}
