package app.data.child;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.Collections;
import java.util.List;

/**
 * Hands a module's items from the screen that opens its child screen to that child screen, which
 * takes them and empties the store.
 */
public final class ChildModuleStore {
    public static List<ContentData> items = Collections.emptyList();

    private ChildModuleStore() {
    }
}
