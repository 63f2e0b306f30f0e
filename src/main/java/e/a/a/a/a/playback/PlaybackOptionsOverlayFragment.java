/*
 * An overlay fragment that hosts a PlaybackOptionsFragment in its child container, passing on the
 * row context, row listener, start-over model and content data. The caller must set contentData
 * and startOverModel before the view is created, because onViewCreated copies them into the child.
 * A refresh request pops the overlay through the main UI controller.
 */
package e.a.a.a.a.playback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel;

import app.tvcontroller.MainUiController;
import app.tv.fragments.TvBaseFragment;

public class PlaybackOptionsOverlayFragment extends TvBaseFragment {

    public ContentData contentData;
    public StartOverPlaybackOptionModel startOverModel;

    public PlaybackOptionsFragment optionsFragment;

    @Override
    public void onRefreshRequested() {
        // Pops only when this instance created the child in onViewCreated. If the child was
        // already present under the tag, optionsFragment stays null and nothing happens.
        if (optionsFragment != null) {
            ((MainUiController) uiFragmentInterface).doPop(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOverlay = true;
        return inflater.inflate(R.layout.playback_options_overlay_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        Fragment existingFragment = fragmentManager.findFragmentByTag(PLAYBACK_OPTIONS_OVERLAY_TAG);
        // The child is created only when the child fragment manager holds none under the tag, so a
        // restored child is not added a second time.
        if (existingFragment == null) {
            optionsFragment = new PlaybackOptionsFragment();
            optionsFragment.rowContext = uiFragmentInterface;
            optionsFragment.rowListener = channelInterface;
            optionsFragment.startOverModel = startOverModel;
            optionsFragment.contentData = contentData;

            androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.playback_options_fragment_container, optionsFragment, PLAYBACK_OPTIONS_OVERLAY_TAG);
            ft.commit();
        }
    }

    private static final String PLAYBACK_OPTIONS_OVERLAY_TAG = "PlaybackOptionsOverlayTag";

    @Override
    public String getTitle() {
        return "Playback Options Overlay";
    }
}
