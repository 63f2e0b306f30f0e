/*
 * Labels each TimeWindow for its tab from the window's start time and sorts the window's programs
 * with ContentStartComparator. The window starting at the provider's current window start gets the
 * on-now text. Other windows get a clock time, and the tomorrow text is added when they start on
 * or after endOfToday. Windows starting on or after endOfTomorrow get the weekday name instead.
 */
package app.epg;

import com.itv.tv.platform.R;

import app.tvcontroller.StringUtils;
import app.dictionary.StringDictionary;
import app.util.TimeUtils;
import app.text.CollectionUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import rx.functions.Func1;

public final class ProgramTimeLabeler implements Func1<TimeWindow, TimeWindow>
{
    public final FpIdProvider.LoadState outer;

    public ProgramTimeLabeler(FpIdProvider.LoadState outer)
    {
        this.outer = outer;
    }


    @Override
    public final TimeWindow call(TimeWindow timeWindow)
    {
        String timeString;
        TimeWindow tabWindow = timeWindow;
        if (tabWindow.startSeconds == this.outer.outer.currentWindowStart)
        {
            timeString = StringDictionary.getInstance().getText(R.string.on_now_text);
        }
        else
        {
            String format;
            // Window starts are in seconds, while Date and Calendar take milliseconds.
            long timeMillis = tabWindow.startSeconds * 1000L;
            Date currentWindowStartDate = new Date(timeMillis);
            Calendar calendarFor = TimeUtils.calendarFor(timeMillis);
            int itemMinutes = calendarFor.get(Calendar.MINUTE);
            if (currentWindowStartDate.before(this.outer.outer.endOfTomorrow))
            {
                // Minutes are shown only from minute 30 on: a start at 18:00 reads "6 PM", while
                // 18:30 reads "6:30 PM", and 18:15 would also read "6 PM".
                if (itemMinutes < 30)
                {
                    format = "h a";
                }
                else
                {
                    format = "h:mm a";
                }
                String time = TimeUtils.formatMillis(format, timeMillis);
                if (currentWindowStartDate.before(this.outer.outer.endOfToday))
                {
                    timeString = time;
                }
                else
                {
                    // A window starting tomorrow gets the tomorrow text after the time, for
                    // example "6:30 PM" followed by the builder's text.
                    StringBuilder startBuilder = CollectionUtils.newBuilderWith(" ");
                    startBuilder.append(StringDictionary.getInstance().getText(R.string.tomorrow_text));
                    timeString = time + startBuilder.toString();
                }
            }
            else
            {
                if (itemMinutes < 30)
                {
                    // Windows beyond tomorrow carry the weekday name, for example "6 PM" followed
                    // by the day.
                    format = "h a EEEE";
                }
                else
                {
                    format = "h:mm a EEEE";
                }
                timeString = TimeUtils.formatMillis(format, timeMillis);
            }
        }
        tabWindow.label = timeString;
        // The label is set even for an empty window; only the sort is skipped.
        if (!StringUtils.isEmpty(tabWindow.contents))
        {
            Collections.sort(tabWindow.contents, new app.episodes.sort.ContentStartComparator());
        }
        return tabWindow;
    }
}
