package e.a.a.a.a.playback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;

import app.tv.fragments.TvBaseFragment;
import app.tvcontroller.MainUiController;

/**
 * The standby screen: pushed when the standby timer of the player screen fires. Playback stops
 * while it shows; "continue watching" takes it away and tunes the current channel again.
 */
public class SessionExpiredFragment extends TvBaseFragment {
    public BackgroundPlaybackFragment backgroundFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.tv_session_expired_fragment, container, false);
        View button = layout.findViewById(R.id.session_expired_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueWatching();
            }
        });
        button.requestFocus();
        if (backgroundFragment != null) {
            backgroundFragment.releaseMediaSession();
        }
        return layout;
    }

    public void continueWatching() {
        if (uiFragmentInterface != null) {
            ((MainUiController) uiFragmentInterface).doPop(true);
        }
        if (backgroundFragment != null) {
            new RetryPlaybackAction(backgroundFragment).call();
        }
    }

    @Override
    public String getScreenName() {
        return "Session Expired";
    }
}
