package app.tv.cards;

import com.itv.tv.platform.R;

import app.recording.presenters.RecordingPresenterFactory;

/**
 * How a CardPresenter draws its cards: the card style (its size, texts and image), the theme, the
 * badge/progress/compact switches and the factory that handles a card's key events (recording
 * actions).
 */
public class CardPresenterConfig {
    /** The card view's theme (DraweeCardView reads its info area from it). */
    public int cardType = R.style.ContentImageCardView;
    /** The card style (1 landscape, 2 poster, 5 logo, 6 episode, 7 feature card): its texts, image and size. */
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
