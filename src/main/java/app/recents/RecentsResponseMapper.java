/*
 * Used with flatMap in fetchRecentsRemote: turns one API response into an Observable of its
 * recentlist_items, so each item is emitted on its own for RecentItemMapper.
 */
package app.recents;

import com.symerex.client.rest.data.RecentsResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Maps the response into a sequence of data items.
 *
 */
public final class RecentsResponseMapper implements Func1 {

    public static final RecentsResponseMapper INSTANCE = new RecentsResponseMapper();

    @Override
    public final Object call(Object response) {
        RecentsResponse recentsResponse = (RecentsResponse) response;
        return Observable.from(recentsResponse.recentlist_items);
    }
}
