package app.tv.inlineinfo;

import androidx.leanback.widget.Action;

import com.symerex.client.connect.core.datasources.ContentData;

/**
 * Told of the actions chosen in an inline info panel or a details row: 1 plays the content, 2
 * opens more about it (on the home screen, a header's sub-navigation), 3 tells that its state
 * changed.
 */
public interface InfoActionListener {

    default void onRowAction(Action action, ContentData content) {
        onSubNavigationSelected(action, content);
    }

    /** The home screen's handling of a row action. */
    default void onSubNavigationSelected(Action action, ContentData content) {
    }
}
