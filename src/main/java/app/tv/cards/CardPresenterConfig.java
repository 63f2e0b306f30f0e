package app.tv.cards;

import app.recording.presenters.RecordingPresenterFactory;

/**
 * How a CardPresenter draws its cards: the card type (its size and layout), the style, the
 * badge/progress/compact switches and the factory that handles a card's key events (recording
 * actions).
 */
public class CardPresenterConfig {
    public int cardType;
    /** The style resource of the card view; 0 keeps the card type's own. */
    public int cardStyle;
    public RecordingPresenterFactory keyEventInterceptor;
    public boolean showBadge = true;
    public boolean showProgress = true;
    public boolean compact;
    /** True for cards of upcoming airings. */
    public boolean upcoming;

    public CardPresenterConfig(int cardType) {
        this.cardType = cardType;
    }

    public void setPresenterFactory(RecordingPresenterFactory factory) {
        this.keyEventInterceptor = factory;
    }
}
