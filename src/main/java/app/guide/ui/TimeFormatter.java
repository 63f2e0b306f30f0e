/*
 * Builds user-facing time strings: spoken durations from dictionary phrases, short dates, program
 * time ranges with a day suffix, and day labels relative to server time. Date patterns are
 * day-first when the LanguageResolver language code is French and month-first otherwise. All
 * methods are static and share no state.
 */
package app.guide.ui;

import com.itv.tv.platform.R;
import com.google.common.collect.ImmutableMap;

import app.dictionary.LanguageResolver;
import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;
import app.util.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatter {
    public static String formatDuration(int totalSeconds) {
        // Negative input counts as zero. Example: 3725 gives 1 hour, 2 minutes and 5 seconds, so
        // the singular hour phrase is followed by the plural minute and second phrases, each with
        // its {QUANTITY} token filled in.
        int clamped = Math.max(0, totalSeconds);
        int hours = clamped / 3600;
        int minutes = clamped / 60 % 60;
        int seconds = clamped % 60;
        StringDictionary stringDictionary = StringDictionary.getInstance();
        String result = "";
        if (hours > 0) {
            result = StringUtils.concat("",
                    stringDictionary.replaceTokens(hours > 1 ? R.string.accessibility_time_hours : R.string.accessibility_time_hour,
                    ImmutableMap.of("{QUANTITY}", Integer.toString(hours))));
        }
        if (minutes > 0) {
            result = StringUtils.concat(result,
                    stringDictionary.replaceTokens(minutes > 1 ? R.string.accessibility_time_minutes : R.string.accessibility_time_minute,
                    ImmutableMap.of("{QUANTITY}", Integer.toString(minutes))));
        }
        // Seconds are always spoken for a zero duration
        return seconds > 0 || clamped == 0
                ? StringUtils.concat(result,
                stringDictionary.replaceTokens(seconds > 1 ? R.string.accessibility_time_seconds : R.string.accessibility_time_second,
                ImmutableMap.of("{QUANTITY}", Integer.toString(seconds)))) : result;
    }

    public static String formatShortDate(Date date) {
        return TimeUtils.formatDate(new LanguageResolver().getLanguageCode().equals(Locale.FRENCH.getLanguage()) ? "d/M/yy" : "M/d/yy", date);
    }

    public static String formatDateInZone(Date date, String timeZoneId) {
        // Without a French language code the pattern comes from TimeUtils.datePattern.
        String pattern = new LanguageResolver().getLanguageCode().equals(Locale.FRENCH.getLanguage()) ? "dd/MM/yy" : TimeUtils.datePattern;
        if (timeZoneId != null) {
            // TimeZone.getTimeZone falls back to GMT for an unknown id rather than failing.
            return TimeUtils.formatInZone(pattern, date, TimeZone.getTimeZone(timeZoneId));
        }
        return TimeUtils.formatDate(pattern, date);
    }

    public static String formatTimeRange(long startMillis, long endMillis) {
        StringBuilder sb = new StringBuilder();
        Calendar instance = Calendar.getInstance();
        Calendar calendarFor = TimeUtils.calendarFor(startMillis);
        // Field 12 is Calendar.MINUTE, and the nested comparison is true only when minutes are
        // above zero, so whole hours drop the ":mm". Only the end carries the AM/PM marker, so
        // 9:00 to 10:30 reads "9 - 10:30" plus that marker.
        sb.append(TimeUtils.formatDate((calendarFor.get(12) > 0 ? 1 : (calendarFor.get(12) == 0 ? 0 : -1)) > 0 ? "h:mm" : "h", calendarFor.getTime()));
        sb.append(" - ");
        Calendar calendarFor2 = TimeUtils.calendarFor(endMillis);
        sb.append(TimeUtils.formatDate((calendarFor2.get(12) > 0 ? 1 : (calendarFor2.get(12) == 0 ? 0 : -1)) > 0 ? "h:mm a" : "h a", calendarFor2.getTime()));
        // The day suffix depends only on the end time, measured against the device clock.
        // Yesterday or tomorrow gets dictionary text, today gets nothing, another day this year
        // gets "MMM dd", and another year gets the full date.
        Calendar calendarFor3 = TimeUtils.calendarFor(instance.getTimeInMillis());
        calendarFor3.add(Calendar.DAY_OF_YEAR, -1);
        if (TimeUtils.isSameDay(calendarFor3, calendarFor2)) {
            sb.append(' ');
            sb.append(StringDictionary.getInstance().getText(R.string.yesterday_text));
        } else {
            Calendar calendarFor4 = TimeUtils.calendarFor(instance.getTimeInMillis());
            calendarFor4.add(Calendar.DAY_OF_YEAR, 1);
            if (TimeUtils.isSameDay(calendarFor4, calendarFor2)) {
                sb.append(' ');
                sb.append(StringDictionary.getInstance().getText(R.string.tomorrow_text));
            } else if (instance.get(1) == calendarFor2.get(1)) {
                if (instance.get(6) != calendarFor2.get(6)) {
                    sb.append(' ');
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("MMM");
                    sb2.append(" dd");
                    sb.append(TimeUtils.formatDate(sb2.toString(), calendarFor2.getTime()));
                }
            } else {
                sb.append(' ');
                sb.append(TimeUtils.formatDate("MMM dd, yyyy", calendarFor2.getTime()));
            }
        }
        return sb.toString();
    }

    public static String formatRelativeDay(long millis) {
        StringDictionary stringDictionary;
        int i;
        // Unlike formatTimeRange, this measures against server time rather than the device clock.
        long serverTimeMillis = TimeUtils.serverTimeMillis();
        Calendar calendarFor = TimeUtils.calendarFor(millis);
        Calendar calendarFor2 = TimeUtils.calendarFor(serverTimeMillis);
        calendarFor2.add(6, -1);
        if (TimeUtils.isSameDay(calendarFor2, calendarFor)) {
            stringDictionary = StringDictionary.getInstance();
            i = R.string.yesterday_text;
        } else if (TimeUtils.isSameDay(TimeUtils.calendarFor(serverTimeMillis), calendarFor)) {
            stringDictionary = StringDictionary.getInstance();
            i = R.string.today_text;
        } else {
            Calendar calendarFor3 = TimeUtils.calendarFor(serverTimeMillis);
            calendarFor3.add(6, 1);
            if (TimeUtils.isSameDay(calendarFor3, calendarFor)) {
                stringDictionary = StringDictionary.getInstance();
                i = R.string.tomorrow_text;
            } else {
                Calendar calendarFor4 = TimeUtils.calendarFor(serverTimeMillis);
                // The upper bound is the midnight that starts the seventh day ahead (fields 11 to
                // 14 are hour of day, minute, second and millisecond). The lower bound is exactly
                // one day from now, so weekday names cover the second through sixth days ahead.
                calendarFor4.add(6, 7);
                calendarFor4.set(11, 0);
                calendarFor4.set(12, 0);
                calendarFor4.set(13, 0);
                calendarFor4.set(14, 0);
                Calendar calendarFor5 = TimeUtils.calendarFor(serverTimeMillis);
                calendarFor5.add(6, 1);
                // Example: when now is a Monday, a Thursday time prints its weekday name, while
                // the following Monday or any time before yesterday prints a month and day.
                return calendarFor5.before(calendarFor) && calendarFor.before(calendarFor4) ? TimeUtils.formatDate("EEEE", calendarFor.getTime()) : TimeUtils.formatDate(new LanguageResolver().getLanguageCode().equals(Locale.FRENCH.getLanguage()) ? "d MMMM" : "MMMM d", calendarFor.getTime());
            }
        }
        return stringDictionary.getText(i);
    }
}
