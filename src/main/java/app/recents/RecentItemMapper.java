package app.recents;

import com.symerex.client.rest.data.RecentsListItem;

import rx.functions.Func1;

/**
 * Recents History Item Mapper
 *
 */
public final class RecentItemMapper implements Func1 {

    public static final RecentItemMapper INSTANCE = new RecentItemMapper();

    @Override
    public final Object call(Object objectToMap) {
        RecentsListItem item = (RecentsListItem) objectToMap;
        // a completed item is reported at its full duration
        if (item.completed) {
            item.current_stream_position = item.duration;
        }
        return new RecentItem(item);
    }
}
