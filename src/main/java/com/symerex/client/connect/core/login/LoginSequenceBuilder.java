package com.symerex.client.connect.core.login;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.di.AppComponent2;

import rx.SingleSubscriber;

/**
 * Ends a login sequence: its emitter gets the logged-in status, or the error that stopped it.
 */
public final class LoginSequenceBuilder {
    public static final String TAG = "LoginSequence";

    private LoginSequenceBuilder() {
    }

    public static void onLoginCompleted(Context context, SingleSubscriber<? super LoginStatus> emitter) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, "Login sequence completed");
        // The active profile is known now: the personalization model (recents) binds to it.
        ((AppComponent2.ApiComponent) AppManager.dependencies).getPrefsModelProxy().initAuthenticatedModel(context);
        emitter.onSuccess(LoginStatus.LoggedIn);
    }

    public static void onLoginFailed(SingleSubscriber<?> emitter, Throwable error) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Login sequence failed: {}", error);
        emitter.onError(error);
    }
}
