/*
 * Error callback for inline injection: it logs the failure under InlineInfoModule.TAG and makes
 * the host's anchor view clickable again. It also shows a recording-deleted toast when the error
 * is a SimpleException of type RECORDING_NOT_FOUND_ERROR; other errors get no on-screen message.
 */
package app.home.modules;

import androidx.annotation.NonNull;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel;
import com.symerex.client.connect.core.ui.ToastHelper;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.core.logging.Logger2;
import app.dictionary.StringDictionary;

import rx.functions.Action1;

/**
 * Log inline errors.
 **/
public final class InlineInjectErrorHandler implements Action1 {

    /** The inline host whose anchor view is made clickable again. */
    @NonNull
    public final InlineInfoModule host;


    /** Constructor. */
    public InlineInjectErrorHandler(final @NonNull InlineInfoModule pHost) {
        this.host = pHost;
    }


    @Override
    public final void call(final Object o) {
        // The value is cast without a check, so a non-Throwable argument fails here with
        // ClassCastException before anything is logged.
        final Throwable t = (Throwable) o;
        Logger2.getInstance().log(InlineInfoModule.TAG, LogLevel.ERROR,
                "Error while injecting inline: " + t, new Object[0]);
        host.anchorView.setClickable(true);
        if (t instanceof SimpleException) {
            if (((SimpleException) t).getErrorType() == ErrorType.RECORDING_NOT_FOUND_ERROR) {
                ToastHelper.show(host.anchorView.getContext(),
                        StringDictionary.getInstance().getText(R.string.recording_deleted_text));
            }
        }
    }
}
