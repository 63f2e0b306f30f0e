package app.client.connect.platform.tv;

import app.parental.pin.PinCallback;
import app.playback.MediaSessionHolder;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import e.a.a.a.a.f1.parental.PinOverlayFragment;

/** Helpers of the TV screens. */
public final class TvUtils {
    private TvUtils() {
    }

    public static boolean isNotEmpty(String value) {
        return StringUtils.isNotEmpty(value);
    }

    /**
     * Asks for the parental PIN before content of the given rating plays on: the PIN overlay is
     * pushed over the screens, and the callback hears whether the PIN was given or the prompt was
     * cancelled.
     */
    public static void checkParentalRating(String rating, UiFragmentInterface navigator, PinCallback callback) {
        PinOverlayFragment fragment = new PinOverlayFragment();
        fragment.contentRating = rating;
        fragment.dismissCallback = callback;
        fragment.mediaController = MediaSessionHolder.getInstance().mediaController;
        ((MainUiController) navigator).pushFragment(fragment, true);
    }
}
