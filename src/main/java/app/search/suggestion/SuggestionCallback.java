/*
 * Delivers one suggestion lookup result to the fragment, tagged with its provider type, then
 * unsubscribes.
 */
package app.search.suggestion;

import com.symerex.client.connect.core.search.suggestion.SuggestionProvider;
import com.symerex.client.connect.mobile.search.suggestion.SuggestionFragment;

import rx.SingleSubscriber;

import java.util.List;

public class SuggestionCallback extends SingleSubscriber {
    public final SuggestionFragment fragment;
    public final SuggestionProvider.Type type;

    public SuggestionCallback(SuggestionFragment suggestionFragment, SuggestionProvider.Type type) {
        this.fragment = suggestionFragment;
        this.type = type;
    }

    @Override
    public void onError(Throwable error) {
        // On error the fragment receives null instead of a list, so it must accept a null list for
        // this type.
        this.fragment.updateSuggestions(null, this.type);
        unsubscribe();
    }

    @Override
    public void onSuccess(Object obj) {
        this.fragment.updateSuggestions((List) obj, this.type);
        unsubscribe();
    }
}
