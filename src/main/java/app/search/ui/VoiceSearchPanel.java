/*
 * A SearchPanel variant that also finds the speech orb and hides the overlay's voice text and
 * image when constructed. Its onQueryChanged never calls the base version, so queryActive is not
 * updated and the original bar listener is not called from it. Its updateOverlays drops the
 * announcement and the quick-search hint handling of the base class.
 */
package app.search.ui;

import android.view.View;

import androidx.leanback.widget.SpeechOrbView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;

/**
 * Manages the display of the search bar for devices that support voice
 * search capabilities.
 */
public class VoiceSearchPanel extends SearchPanel {

    public SpeechOrbView speechOrb;

    public VoiceSearchPanel(View viewContainer, SearchController host) {
        super(viewContainer, host);
        this.speechOrb = (SpeechOrbView) viewContainer.findViewById(R.id.lb_search_bar_speech_orb);
        this.searchInfoOverlay.findViewById(R.id.textview_voice_overlay).setVisibility(View.INVISIBLE);
        this.searchInfoOverlay.findViewById(R.id.imageview_voice_overlay).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onQueryChanged(String query) {
        // Typing after a no-results message swaps that message back for the recent-search list;
        // otherwise only the bar is refreshed.
        if (this.noResultsText.getVisibility() == View.VISIBLE) {
            hideNoResults();
            this.recentSearchContainer.setVisibility(View.VISIBLE);
        } else {
            refreshSearchBar();
        }
    }

    @Override
    public void updateOverlays() {
        if (isSearchOverlayShown()) {
            searchInfoOverlay.setVisibility(View.GONE);
            // With the overlay already seen, the bar is refreshed only when recent searches exist.
            if (this.host.adapter.getCount() > 0) {
                refreshSearchBar();
            }
        } else if (!AppManager.coreController.getAccessibilityHelper().isEnabled()) {
            searchInfoOverlay.setVisibility(View.VISIBLE);
            refreshSearchBar();
        }
    }
}
