package app.timeline.overlay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.session.SessionManager;

/**
 * A hint shown once a session over the player, in the helper overlay frame; it takes itself away
 * after a few seconds.
 */
public class HelperOverlayFragment extends Fragment {
    /** How long the hint stays, in milliseconds. */
    public static final long SHOW_MILLIS = 5000L;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public String getName() {
        return getClass().getSimpleName();
    }

    /** The session flag that records the hint as seen. */
    public String getShownKey() {
        return "quickChannelChangeInfoShown";
    }

    /** The hint's text. */
    public String getHintText() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView hint = new TextView(inflater.getContext());
        hint.setGravity(Gravity.CENTER);
        hint.setText(getHintText());
        return hint;
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionManager.getInstance().sessionData.put(getShownKey(), true);
        handler.postDelayed(() -> {
            if (isAdded()) {
                HelperOverlayHelper.removeOverlay(getParentFragmentManager());
            }
        }, SHOW_MILLIS);
    }

    @Override
    public void onPause() {
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }
}
