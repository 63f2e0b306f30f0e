/*
 * Shows the end-user licence agreement and records its acceptance. The agreement text is formatted
 * with the deep-link base URL and rendered as HTML with tappable links. The accept button marks
 * the active profile as accepted, sends the update to the server, then stores acceptance locally
 * and closes the screen. Without an active profile, the local flag is set and the screen closes at
 * once.
 */
package com.symerex.client.connect.mobile;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.MobiErrorException;
import com.symerex.client.rest.data.Profile;

import app.alert2.ErrorAlert;
import app.guide.ui.PreferenceStore;
import app.dictionary.StringDictionary;
import app.deeplink.DeepLinks;
import app.core.logging.Logger2;
import app.shell.screens.BaseShellActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

import rx.functions.Actions;

public class EulaActivity extends BaseShellActivity {
    /**
     * Log tag used for the server-update error below.
     */
    public static final String TAG = EulaActivity.class.getSimpleName();

    @Override
    public void refreshUI(String contentType) {
        // not implemented
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula);

        final TextView textview = (TextView) findViewById(R.id.eula_textview);
        // The deep-link base URL is substituted into the formatted string before the string is
        // parsed as HTML.
        final String eulaContent = StringDictionary.getInstance().getFormattedText(R.string.eula_text, DeepLinks.getBaseUrl());
        textview.setText(Html.fromHtml(eulaContent));
        // LinkMovementMethod makes the links in the rendered HTML respond to taps.
        textview.setMovementMethod(LinkMovementMethod.getInstance());

        final Button acceptButton = (Button) findViewById(R.id.accept_eula_button);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileManager manager = ProfileManager.getInstance();
                Profile activeProfile = manager.getActiveProfile();
                if (activeProfile != null) {
                    // The flag is set on the local profile object before the server call, so it
                    // stays true even if the update fails.
                    activeProfile.eula_accepted = "true";
                    // The result is observed on the main thread and subscribed with empty
                    // handlers, so an error is only logged below and is not rethrown as an
                    // unhandled RxJava error.
                    manager.updateProfile(activeProfile)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(new Action1<Throwable>() {
                                @Override
                                public void call(Throwable t) {
                                    // Only MobiErrorException errors are logged, with the server's
                                    // error message as the single argument; other errors pass
                                    // silently.
                                    if (t instanceof MobiErrorException) {
                                        MobiErrorException errorException = (MobiErrorException) t;
                                        Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR,
                                                "ERROR: we locally set eula acceptance to true, but when we updated the profile on the server, we encountered an error. response: {}",
                                                new Object[]{errorException.getErrorMessage()});
                                    }
                                }
                            })
                            .doAfterTerminate(new Action0() {
                                @Override
                                public void call() {
                                    // doAfterTerminate runs after either completion or error, so
                                    // acceptance is stored and the screen closes whatever the
                                    // server replied.
                                    PreferenceStore.getInstance().setEulaAccepted(true);
                                    EulaActivity.this.finish();
                                }
                            })
                            .subscribe(Actions.empty(), Actions.empty());
                } else {
                    // With no profile to update, acceptance is stored locally and the screen
                    // closes straight away.
                    PreferenceStore.getInstance().setEulaAccepted(true);
                    EulaActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onStart() {
        // The action bar, when present, is hidden before super.onStart runs.
        ActionBar actionBarSupport = getSupportActionBar();
        if (actionBarSupport != null) {
            actionBarSupport.hide();
        }
        super.onStart();
    }

    @Override
    public String getScreenName() {
        // Fixed name this screen is logged under.
        return "OBE/EULA Detail Page";
    }

    @Override
    public ErrorAlert.DismissCallback getOnErrorListener() {
        // Supplies no dismiss callback for error alerts on this screen.
        return null;
    }
}
