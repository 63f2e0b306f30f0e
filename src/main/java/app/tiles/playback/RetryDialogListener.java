/*
 * Handles a button on the programme-not-airing alert by popping the current screen of the wrapped
 * presenter's MainUiController, whatever buttonType was pressed.
 */
package app.tiles.playback;

import app.alert2.BaseAlert;
import app.tvcontroller.MainUiController;

public final class RetryDialogListener implements BaseAlert.ButtonClickListener {
    
    public final PlaybackResolutionPresenter presenter;
    
    public RetryDialogListener(PlaybackResolutionPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public void onDialogButtonClicked(int buttonType) {
        ((MainUiController) presenter.presenter).doPop(true);
    }
}
