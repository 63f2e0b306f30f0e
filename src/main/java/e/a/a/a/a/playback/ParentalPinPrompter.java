package e.a.a.a.a.playback;

import app.tv.fragments.UiFragmentInterface;
import rx.Single;

/**
 * The TV's parental PIN prompt before playback: the PIN overlay is pushed over the screens, and
 * the answer comes as a Single (true: the right PIN was given; false: the prompt was cancelled).
 */
public class ParentalPinPrompter {
    public final UiFragmentInterface host;

    public ParentalPinPrompter(UiFragmentInterface host) {
        this.host = host;
    }

    /** Asks for the PIN of content with the given rating. */
    @SuppressWarnings("unchecked")
    public Single<Boolean> prompt(String rating) {
        return Single.fromEmitter(new PlaybackUrlResolver(this, rating));
    }
}
