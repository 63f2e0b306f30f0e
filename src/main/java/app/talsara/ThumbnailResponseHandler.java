package app.talsara;

import java.util.List;

/**
 * Takes a network seek's thumbnail index: stores the entries, counts the pages, starts loading at
 * the current time and reports the result to the seek's listener (failed when the index is empty).
 */
public class ThumbnailResponseHandler {
    public final NetworkSeek seek;

    public ThumbnailResponseHandler(NetworkSeek seek) {
        this.seek = seek;
    }

    public void onThumbnails(HttpStatus status, List<ThumbnailEntry> entries) {
        boolean failed = entries.isEmpty();
        if (!failed) {
            seek.items.addAll(entries);
            seek.totalCount = entries.get(entries.size() - 1).TimePosition;
            seek.updatePageCount();
            seek.loadAtTime(seek.clock.now());
        }
        SeekListener listener = seek.listener;
        if (listener != null) {
            listener.onSeekResult(status, failed ? 0 : seek.pageSize, failed);
        }
    }
}
