/*
 * Handles the replay type emitted for the current program. It stores the start-over options on the
 * playback session, or clears them when the options are empty. It may also show a start-over snack
 * bar once. The snack bar appears only when every gating check passes and the replay type is
 * START_OVER. Its button is wired to a StartOverClickListener, it is hidden by a timeout runnable,
 * and showStartOverHint is cleared so later emissions skip it.
 */
package app.tvcontroller;

import android.view.View;
import android.widget.Button;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel;
import com.symerex.client.connect.core.ui.AnimatedButton;
import com.symerex.client.connect.tv.utils.TvSnackBar;

import app.di.AppComponent2;
import app.playback.model.PlaybackSession;
import app.guide.ui.ContentUtils;
import app.tv.widgets.SnackBarTimeoutRunnable;

import java.util.Objects;

public final class StartOverButtonAction implements rx.functions.Action1 {
  public final ErrorAction.Owner owner;
  public final StartOverPlaybackOptionModel startOverOption;
  public final PlaybackSession state;

  public StartOverButtonAction(ErrorAction.Owner owner,
      StartOverPlaybackOptionModel startOverOption,
      PlaybackSession state) {
    this.owner = owner;
    this.startOverOption = startOverOption;
    this.state = state;
  }

  @Override
  public final void call(Object o1) {
    final ErrorAction.Owner owner = this.owner;
    final StartOverPlaybackOptionModel startOverOption = this.startOverOption;
    PlaybackSession state = this.state;
    StartOverPlaybackOptionModel.ReplayType replayType = (StartOverPlaybackOptionModel.ReplayType) o1;
    ErrorAction errorAction = owner.outer;
    Objects.requireNonNull(errorAction);
    if (StringUtils.isNotEmpty(startOverOption.options)) {
      state.startOverOptions = startOverOption;
      // The blackout policy is the current session's blackout controller: active while a
      // blackout is in force.
      app.playback.session.MediaSessionController session = app.playback.MediaSessionHolder.getInstance().controller;
      // A missing controller or blackout checker counts the same as no active blackout, so the
      // hint can still show.
      boolean ignoreBlackouts = session == null || session.blackoutChecker == null
          || !session.blackoutChecker.blackoutActive;
      // Every check must pass: the prompt is not disabled, the hint was not yet shown, there is no
      // active blackout, parental controls are off, the user has not dismissed start-over, and the
      // replay type is START_OVER.
      boolean showSnackBarView = !ContentUtils.isStartOverPromptDisabled()
          && errorAction.showStartOverHint
          && ignoreBlackouts
          && !com.symerex.client.connect.core.login.ProfileManager.getInstance().isParentalControlsEnabled()
          && !errorAction.startOverDismissed
          && replayType == StartOverPlaybackOptionModel.ReplayType.START_OVER;
      if (showSnackBarView) {
        TvSnackBar snackBarContainer = errorAction.snackBar;
        StartOverClickListener listener = new StartOverClickListener(errorAction, startOverOption);
        // The button is cast to AnimatedButton, so the snack bar layout must hold that view type
        // under this id.
        Button snackBar = (AnimatedButton) snackBarContainer.findViewById(R.id.snack_bar_button);
        snackBar.setOnClickListener(listener);
        snackBarContainer.setVisibility(View.VISIBLE);
        snackBar.requestFocus();
        // The delay is in milliseconds, so the snack bar times out three seconds after it is
        // shown.
        snackBarContainer.postDelayed(new SnackBarTimeoutRunnable(snackBarContainer), 3_000);
        // do not show again
        errorAction.showStartOverHint = false;
      }
    } else {
      state.startOverOptions = null;
    }
  }
}
