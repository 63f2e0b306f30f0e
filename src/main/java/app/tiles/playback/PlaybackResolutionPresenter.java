/*
 * Adapts the shared ResolutionErrorHandler to the TV screens, taking its context, overlays and
 * alerts from a presenter that must be a MainUiController. PlaybackResolutionErrorHandler builds
 * one for each failed resolution and calls showResolutionError on it.
 */
package app.tiles.playback;

import android.content.Context;

import app.error.codes.ErrorCodeBuilder;
import app.core.logging.Logger2;
import media.player.ResolutionErrorHandler;
import app.dictionary.StringDictionary;
import app.alert2.InfoAlert;
import app.tvcontroller.MainUiController;
import app.tv.fragments.UiFragmentInterface;
import e.a.a.a.a.playback.PlaybackOptionsOverlayFragment;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;

/**
 * TV specific content resolution error handler view wrapper
 */
public class PlaybackResolutionPresenter extends ResolutionErrorHandler {
    
    public static final String TAG11 = "i";
    public UiFragmentInterface presenter;
    
    public PlaybackResolutionPresenter(UiFragmentInterface presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public Context getContext() {
        MainUiController controller = (MainUiController) this.presenter;
        // This returns null when the controller has no activity, so any caller of getContext must
        // allow for null.
        return controller.activity != null ? controller.activity.getApplicationContext() : null;
    }

    /**
     * Shows the playback options overlay for the given content.
     */
    @Override
    public void playContent(ContentData contentData) {
        // The overlay gets the content before it is pushed, so it opens already bound to the item.
        PlaybackOptionsOverlayFragment overlay = new PlaybackOptionsOverlayFragment();
        overlay.contentData = contentData;
        ((MainUiController) this.presenter).pushFragment(overlay, true);
    }

    /**
     * Error handling for scenarios where program is no longer airing
     */
    @Override
    public void showProgramNoLongerAiring() {
        Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "showing program no longer airing alert (TVPlaybackResolutionPresenter)");
        InfoAlert.Builder builder = new InfoAlert.Builder();
        builder.title = StringDictionary.getInstance().getText(R.string.program_not_airing_alert_tile);
        ErrorCodeBuilder codeBuilder = new ErrorCodeBuilder("MED");
        // The alert shows an error code with the MED prefix and sub-code 29.
        codeBuilder.subCode = 29;
        builder.setCodeFrom(codeBuilder);
        builder.setButtonTexts(R.string.playback_options_alert_ok_btn, -1, -1);
        // Because the alert is cancelable, the user can dismiss it without pressing the button,
        // and then the listener does not pop the screen.
        builder.cancelable = true;
        // Pressing the OK button pops the current screen through RetryDialogListener.
        builder.buttonListener = new RetryDialogListener(this);
        builder.show();
    }
}
