/*
 * Voice version of the search screen. onStart installs a SpeechLauncher as the child's speech
 * callback and schedules restoring a saved query. onActivityResult takes the recognizer's first
 * match as the submitted query.
 */
package app.search.ui;

import android.content.Intent;

import com.symerex.client.connect.core.log.event.EventConstants;

import java.util.ArrayList;
import java.util.Objects;

import app.core.logging.Logger2;

public class SpeechSearchFragment extends SearchFragmentBase {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 16:
                Logger2.getInstance().log("SearchFragment", EventConstants.LogLevel.DEBUG, "REQUEST_SPEECH result code, got data {}", new Object[]{data});
                // -1 is Activity.RESULT_OK; any other code, such as a cancel, leaves the screen
                // untouched.
                if (resultCode == -1) {
                    this.searchViews.dismissSearchOverlay();
                    androidx.leanback.app.SearchSupportFragment fragment = this.resultsFragment;
                    Objects.requireNonNull(fragment);
                    ArrayList<String> matches = data.getStringArrayListExtra("android.speech.extra.RESULTS");
                    if (matches != null && matches.size() > 0) {
                        // The first entry of the recognizer results is submitted at once; an empty
                        // or missing list does nothing.
                        fragment.setSearchQuery(matches.get(0), true);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.searchViews.updateOverlays();
        this.searchViews.searchTextEditor.setContentDescription(" ");
        this.resultsFragment.setSpeechRecognitionCallback(new SpeechLauncher(this));
        if (this.flowAction != null) {
            // Posted to the handler so the restore runs after onStart returns.
            this.handler.post(this::restoreSavedQuery);
        }
    }

    @Override
    public String getTitle() {
        // Used as the screen name by ScreenViewTracker when a row is bound.
        return "Search with Voice";
    }
}
