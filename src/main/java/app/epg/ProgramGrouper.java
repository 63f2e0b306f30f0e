/*
 * Splits a batch of programs into 1800-second TimeWindows and emits the windows that are finished.
 * The window being filled is kept in the shared LoadState, so it can keep collecting programs
 * across calls. It is emitted and cleared only when the pending request is no longer valid. The
 * window that starts at the provider's current window start is handled apart from the others: it
 * takes every overlapping program that has not yet ended by server time.
 */
package app.epg;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.ProgramData;

import app.tvcontroller.StringUtils;
import app.content.util.ContentUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public final class ProgramGrouper implements Func1<List<ContentData>, Observable<TimeWindow>>
{
    public final FpIdProvider.LoadState outer;

    public ProgramGrouper(FpIdProvider.LoadState outer)
    {
        this.outer = outer;
    }

    @Override
    public final Observable<TimeWindow> call(List<ContentData> contentData)
    {
        FpIdProvider.LoadState loadState = this.outer;
        List<ContentData> list = contentData;
        if (StringUtils.isEmpty(list))
        {
            return Observable.empty();
        }
        List<TimeWindow> windowList = new ArrayList<>();
        boolean reset = true;
        // A new window starts at the first program's start floored to the half hour, but never
        // before the pending start bound. For example, a floor of 18:00 with a bound of 18:10
        // gives a window from 18:10 lasting 1800 s.
        if (loadState.currentWindow == null)
        {
            long startSeconds = TimeUtils.floorToHalfHour(list.get(0).programData.start_time);
            startSeconds = Math.max(startSeconds, loadState.pending.startBound);
            loadState.currentWindow = new TimeWindow(startSeconds, 1800);
        }
        for (ContentData contentDataItem : list)
        {
            TimeWindow window = loadState.currentWindow;
            long windowStart = window.startSeconds;
            // In the on-now window, programs that overlap the window are claimed there and never
            // start a new window, even when they are dropped for having ended.
            if (windowStart == loadState.outer.currentWindowStart)
            {
                ProgramData programData = contentDataItem.programData;
                // programs overlapping the current window belong to it while they have not ended
                if (programData.end_time > windowStart && window.getEnd() > programData.start_time)
                {
                    if (contentDataItem.programData.end_time > TimeUtils.serverTimeSeconds())
                    {
                        loadState.currentWindow.contents.add(contentDataItem);
                    }
                    continue;
                }
            }
            long startTime = contentDataItem.programData.start_time;
            // Programs starting before the pending request's start bound are dropped.
            if (startTime < loadState.pending.startBound)
            {
                continue;
            }
            if (ContentUtils.isInRange(startTime, loadState.currentWindow.startSeconds, loadState.currentWindow.getEnd()))
            {
                loadState.currentWindow.contents.add(contentDataItem);
            }
            else
            {
                // A program outside the current window closes it, and the window is kept only if
                // it holds anything. A new window then opens at that program's floored start, so a
                // program at 18:45 opens the window 18:30 to 19:00.
                if (loadState.currentWindow != null && !loadState.currentWindow.contents.isEmpty())
                {
                    windowList.add(loadState.currentWindow);
                }
                loadState.currentWindow = new TimeWindow(TimeUtils.floorToHalfHour(contentDataItem.programData.start_time), 1800);
                loadState.currentWindow.contents.add(contentDataItem);
            }
        }
        if (loadState.pending.isValid())
        {
            // While the pending request is still valid, the open window stays in LoadState so
            // later batches can add to it.
            reset = false;
        }
        if (reset && loadState.currentWindow != null && !loadState.currentWindow.contents.isEmpty())
        {
            // The last window is emitted and cleared, so the next call starts a fresh one.
            windowList.add(loadState.currentWindow);
            TimeWindow currentWindow = null;
            loadState.currentWindow = currentWindow;
        }
        return Observable
            .from(windowList);
    }
}
