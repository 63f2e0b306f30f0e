/*
 * Turns a seek time into a thumbnail position, finds its index in the seek and asks the task's
 * handler to prefetch the thumbnails around it. For vod, the requested span is thinned to about
 * ten requests. For other classes, the span is walked one index at a time while holding
 * TimedThumbnailHandler.LOCK.
 */
package app.talsara;

import com.symerex.talsara.MobiTalsaRa;

import java.util.HashMap;

public final class ThumbnailUpdateTask implements Runnable {
    public final TimedThumbnailHandler.SeekTask seekTask;
    public final int seekTime;

    public ThumbnailUpdateTask(TimedThumbnailHandler.SeekTask seekTask, int seekTime) {
        this.seekTask = seekTask;
        this.seekTime = seekTime;
    }

    @Override
    public final void run() {
        TimedThumbnailHandler handler = this.seekTask.handler;
        int time = this.seekTime;
        MobiTalsaRa seek = handler.seek;
        HashMap<MobiTalsaRa.ITEM, Integer> result = new HashMap<>();
        int position;
        if (seek.mediaClass.equals("vod")) {
            // snap to the start of the page
            int pageSize = seek.pageSize;
            // For example, pageSize 10 and time 47 give 40.
            position = time / pageSize * pageSize;
        } else if ((seek.mediaClass.equals("live") || seek.mediaClass.equals("catchup") || seek.mediaClass.equals("recordings"))
                && time >= 0 && time <= seek.windowMs) {
            // offset inside the window becomes an absolute time in seconds
            position = Long.valueOf((time + seek.startTimeMs) / 1000L).intValue();
        } else {
            position = time;
        }
        int index = seek.findPosition(position);
        // An index not above invalidValue, or an empty list, falls back to index 0 and time 0.
        // Only Index is read below, and only for vod.
        if (!seek.positions.isEmpty() && index > seek.invalidValue) {
            int positionTime = seek.positions.get(index).intValue();
            result.put(MobiTalsaRa.ITEM.Index, index);
            result.put(MobiTalsaRa.ITEM.Time, positionTime);
            result.put(MobiTalsaRa.ITEM.Thumbnail, null);
        } else {
            result.put(MobiTalsaRa.ITEM.Index, 0);
            result.put(MobiTalsaRa.ITEM.Time, 0);
        }
        if (handler.seek.mediaClass.equalsIgnoreCase("vod")) {
            int resultIndex = result.get(MobiTalsaRa.ITEM.Index);
            Integer start = TimedThumbnailHandler.firstIndex(handler, resultIndex);
            Integer end = TimedThumbnailHandler.nextIndex(handler, resultIndex);
            int startValue = start;
            int endValue = end;
            MobiTalsaRa handlerSeek = handler.seek;
            // For vod the span is cut to a tenth so the step grows: first 0, next 400 and interval
            // 10 give range 40, steps 4 and step 40, so requests go to 0, 40 and so on up to 400.
            // A span shorter than ten intervals falls back to a step of one interval.
            int range = handlerSeek != null && handlerSeek.mediaClass.equalsIgnoreCase("vod")
                    ? (endValue - startValue) / 10
                    : endValue - startValue;
            int interval = handler.interval;
            int steps = range / interval;
            handler.submitRequests(startValue, endValue, steps != 0 ? interval * steps : interval);
        } else {
            synchronized (TimedThumbnailHandler.LOCK) {
                if (handler.isValidIndex(0)) {
                    int offset = position - handler.thumbnails.get(0).TimePosition;
                    int interval = handler.interval;
                    // The index is the position relative to the first thumbnail, divided down by
                    // the interval. For example, a first thumbnail at 3600, position 3625 and
                    // interval 10 give index 2.
                    int thumbnailIndex = (offset - offset % interval) / interval;
                    Integer start = TimedThumbnailHandler.firstIndex(handler, thumbnailIndex);
                    Integer end = TimedThumbnailHandler.nextIndex(handler, thumbnailIndex);
                    // The span is submitted one list index at a time. Nothing is requested when
                    // the list is empty, because the isValidIndex(0) check fails.
                    handler.submitRequests(start, end, 1);
                }
            }
        }
    }
}
