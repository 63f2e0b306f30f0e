/*
 * Handles a press on the start-over snack bar button. It always hides the snack bar, then acts
 * only if a listener is attached. With exactly one option, it plays that option while the program
 * is running, or shows an asset-not-available toast otherwise. Any other option count opens an
 * overlay for the user to choose.
 */
package app.tvcontroller;

import android.view.View;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel;
import com.symerex.client.connect.core.ui.ToastHelper;

import app.core.logging.Logger2;
import app.playback.MediaSessionHolder;
import e.a.a.a.a.playback.PlaybackOptionsOverlayFragment;
import app.tiles.playback.PlaybackLauncher;

import java.util.Objects;

public final class StartOverClickListener implements View.OnClickListener {
  public final ErrorAction presenter;
  public final StartOverPlaybackOptionModel option;

  public StartOverClickListener(ErrorAction presenter,
      StartOverPlaybackOptionModel option) {
    this.presenter = presenter;
    this.option = option;
  }

  @Override
  public final void onClick(View v) {
    ErrorAction presenter = this.presenter;
    final StartOverPlaybackOptionModel option = this.option;
    presenter.snackBar.setVisibility(View.GONE);
    ErrorAction.Listener listener = presenter.listener;
    if (listener != null) {
      // The listener is assumed to be an ErrorCallback; its fragment supplies the presenter,
      // context and dictionary used below.
      TvControllerFragment presenter1 = ((ErrorCallback) listener).fragment;
      Objects.requireNonNull(presenter1);
      // A null option, or one with zero or several entries, goes to the overlay; for example, two
      // entries push PlaybackOptionsOverlayFragment with the whole model.
      boolean playImmediately = option != null && option.options.size() == 1;
      if (playImmediately) {
        boolean tuneable = MediaSessionHolder.getInstance().getSession().isProgramRunning();
        if (tuneable) {
          // Set just before launching, so this playback is logged with the startover content type.
          Logger2.getInstance().contentInfo.ContentType_2 = "startover";
          PlaybackLauncher.playContent(option.options.get(0), presenter1.presenter, presenter1);
        } else {
          ToastHelper.show(presenter1.getContext(), presenter1.clientDictionary.getText(R.string.asset_not_available), 7L);
        }
      } else {
        PlaybackOptionsOverlayFragment overlay = new PlaybackOptionsOverlayFragment();
        overlay.startOverModel = option;
        ((MainUiController) presenter1.presenter).pushFragment(overlay, true);
      }
    }
  }
}
