/*
 * Serves as the error callback of the login pre-check in PlaybackLauncher.resolvePlayback. When
 * the failure means a login is needed, it stores the request in the static
 * PlaybackLauncher.pendingRequest and starts a login. A PlaybackException with any other code goes
 * to the device playback error display. Throwables that match neither case are only logged.
 */
package app.tiles.playback;

import app.core.logging.Logger2;
import app.playback.DeviceCapabilities;
import app.tvcontroller.MainUiController;
import app.tv.fragments.UiFragmentInterface;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.media.authorization.PlaybackException;
import com.symerex.client.connect.core.media.playflow.PlaybackResolverException;

/**
 * Handles a failed pre playback check, asking for a login when that is what failed.
 */
public final class PrePlaybackErrorHandler implements rx.functions.Action1 {
    
    public final PlaybackRequest pendingRequest;
    public final LoginController loginController;
    public final UiFragmentInterface presenter;
    
    public PrePlaybackErrorHandler(PlaybackRequest pendingRequest, LoginController loginController, UiFragmentInterface presenter) {
        this.pendingRequest = pendingRequest;
        this.loginController = loginController;
        this.presenter = presenter;
    }
    
    @Override
    public void call(Object o) {
        PlaybackRequest pendingRequest = this.pendingRequest;
        LoginController loginController = this.loginController;
        UiFragmentInterface presenter = this.presenter;
        Throwable error = (Throwable) o;
        // Each error is logged before it is sorted. getMessage may be null, and it is then logged
        // as null.
        Logger2.getInstance().log(PlaybackLauncher.TAG, EventConstants.LogLevel.ERROR, "Error while performing pre playback check {}", error.getMessage());
        // The login pre-check's own error asks for a login as PlaybackException code 1 does.
        if (error instanceof PlaybackResolverException
                && ((PlaybackResolverException) error).getReason() == PlaybackResolverException.LOGIN_REQUIRED) {
            // The request is stored before the login starts. The field is static, so a later login
            // failure overwrites a request stored earlier.
            PlaybackLauncher.pendingRequest = pendingRequest;
            loginController.tryToLogin();
            return;
        }
        if (error instanceof PlaybackException) {
            int errorCode = ((PlaybackException) error).getErrorCode();
            // Code 1 is handled the same way as the pre-check's own LOGIN_REQUIRED reason.
            if (errorCode == 1) {
                PlaybackLauncher.pendingRequest = pendingRequest;
                loginController.tryToLogin();
            } else {
                // The presenter must be a MainUiController, since its activity is read through an
                // unchecked cast.
                DeviceCapabilities.showPlaybackError(((MainUiController) presenter).activity, error);
            }
        }
    }
}
