/*
 * Starts voice recognition when leanback asks for it. The child search fragment's recognizer
 * intent is launched with request code 16, the code that SpeechSearchFragment.onActivityResult
 * matches.
 */
package app.search.ui;

import android.content.ActivityNotFoundException;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.core.logging.Logger2;
import com.symerex.client.connect.core.log.event.EventConstants;

import java.util.Objects;

import androidx.leanback.widget.SpeechRecognitionCallback;

public final class SpeechLauncher implements SpeechRecognitionCallback {
    public final SpeechSearchFragment searchFragment;

    public SpeechLauncher(SpeechSearchFragment speechSearchFragment) {
        this.searchFragment = speechSearchFragment;
    }

    @Override
    public final void recognizeSpeech() {
        SpeechSearchFragment speechSearchFragment = this.searchFragment;
        Objects.requireNonNull(speechSearchFragment);
        Logger2.getInstance().log("SearchFragment", EventConstants.LogLevel.DEBUG, "recognizeSpeech()", new Object[0]);
        // Nothing launches while the child is missing or not added. A missing recognizer activity,
        // or a fragment detached before the launch, is logged as a warning instead of escaping
        // this callback.
        try {
            Fragment fragment = speechSearchFragment.resultsFragment;
            if (fragment != null && fragment.isAdded()) {
                speechSearchFragment.startActivityForResult(speechSearchFragment.resultsFragment.getRecognizerIntent(), 16);
            }
        } catch (ActivityNotFoundException e) {
            Log.w("SearchFragment", "Cannot find activity for speech recognizer : {}", e);
        } catch (IllegalStateException e2) {
            Log.w("SearchFragment", "SearchFragment might be detached before start recognizerIntent : {}", e2);
        }
    }
}
