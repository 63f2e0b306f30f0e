package app.tvcontroller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Patterns;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Small helpers for strings and collections: emptiness checks, joining and splitting, number
 * parsing and message formatting.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> items) {
        return !isEmpty(items);
    }

    public static boolean isEmpty(Map<?, ?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> items) {
        return !isEmpty(items);
    }

    public static boolean isEmpty(Object[] items) {
        return items == null || items.length == 0;
    }

    public static boolean isNotEmpty(Object[] items) {
        return !isEmpty(items);
    }

    /**
     * True when the text is null, empty or only whitespace.
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    /**
     * The inline info module of a TV screen: its panel filled by an InlineContentController for the
     * screen, the listener getting the panel's events and handing out the rows fragment.
     */
    public static app.home.modules.InlineInfoModule createInfoModule(app.tv.fragments.UiFragmentInterface uiFragmentInterface,
            UiActionHandler channelInterface, app.home.modules.InlineModuleListener listener) {
        return new app.home.modules.InlineInfoModule(new app.ui.inline.InlineContentController(uiFragmentInterface, channelInterface),
                listener, listener);
    }

    /**
     * The inline info module of a details page: the page's rows fragment hosts the panel; showing
     * and hiding the panel change nothing else on the page.
     */
    public static app.home.modules.InlineInfoModule createActionHelper(app.tv.fragments.UiFragmentInterface uiFragmentInterface,
            UiActionHandler channelInterface, final app.client.connect.android.tv.inline.InlineRowPresenterSelector page) {
        app.ui.inline.InlineViewModelFactory noChange = new app.ui.inline.InlineViewModelFactory() {
            @Override
            public void onInlineShown(app.ui.inline.InlineView item) {
            }

            @Override
            public void onInlineHidden(app.ui.inline.InlineView item) {
            }
        };
        return new app.home.modules.InlineInfoModule(new app.ui.inline.InlineContentController(uiFragmentInterface, channelInterface),
                noChange, page::getRowsFragment);
    }

    /** A key of two parts joined by a colon, e.g. "recording:1234". */
    public static String joinKey(String prefix, String id) {
        return prefix + ":" + id;
    }

    /** True for content of the movie kind. */
    public static boolean isMovie(com.symerex.client.connect.core.datasources.ContentData contentData) {
        return contentData != null
                && contentData.contentKind == com.symerex.client.connect.core.datasources.ContentData.ContentType.MOVIE;
    }

    /**
     * Joins the items' string forms with commas.
     */
    public static String join(Iterable<?> items) {
        return join(items, ",");
    }

    public static String join(Iterable<?> items, CharSequence separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            boolean first = true;
            for (Object item : items) {
                if (!first) {
                    sb.append(separator);
                }
                sb.append(item);
                first = false;
            }
        }
        return sb.toString();
    }

    /**
     * Joins the parts that are neither null nor empty with ", ", as a spoken description reads
     * them.
     */
    public static String join(Object... parts) {
        return joinNonEmpty(", ", parts);
    }

    /**
     * Joins the parts that are neither null nor empty with spaces.
     */
    public static String listToSpacedString(Object... parts) {
        return joinNonEmpty(" ", parts);
    }

    private static String joinNonEmpty(String separator, Object[] parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                String text = part == null ? null : part.toString();
                if (isEmpty(text)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(text);
            }
        }
        return sb.toString();
    }

    /**
     * Joins the items in their natural order with commas, so equal sets give equal strings.
     */
    public static <T extends Comparable<? super T>> String joinSorted(Collection<T> items) {
        List<T> sorted = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        Collections.sort(sorted);
        return join(sorted);
    }

    /**
     * Concatenates the parts that are not null, with nothing between them.
     */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (part != null) {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Splits comma separated text into its trimmed, non-empty parts; null gives an empty list.
     */
    public static List<String> splitToList(String text) {
        List<String> result = new ArrayList<>();
        if (text != null) {
            for (String part : text.split(",")) {
                String trimmed = part.trim();
                if (!trimmed.isEmpty()) {
                    result.add(trimmed);
                }
            }
        }
        return result;
    }

    /**
     * A modifiable copy of the list; null gives an empty list.
     */
    public static <T> List<T> toList(Collection<? extends T> items) {
        return items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }

    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * True when the text is one or more decimal digits.
     */
    public static boolean isNumeric(CharSequence text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidUrl(String url) {
        return isNotBlank(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Compares two strings, null first.
     */
    public static int compareValues(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    public static String getStackTrace(Throwable error) {
        if (error == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        error.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * A formatted message and the Throwable that was left over from its arguments.
     */
    public static final class FormattedMessage {
        public final String message;
        public final Throwable throwable;

        FormattedMessage(String message, Throwable throwable) {
            this.message = message;
            this.throwable = throwable;
        }
    }

    /**
     * Puts the arguments in place of the {} marks of the pattern, in order. When the last
     * argument is a Throwable that no mark takes, it is handed back as the message's throwable.
     */
    public static FormattedMessage formatMessage(String pattern, Object... args) {
        if (pattern == null) {
            return new FormattedMessage(null, null);
        }
        int count = args == null ? 0 : args.length;
        Throwable throwable = null;
        if (count > 0 && args[count - 1] instanceof Throwable) {
            throwable = (Throwable) args[count - 1];
        }
        StringBuilder sb = new StringBuilder(pattern.length() + 16);
        int from = 0;
        int used = 0;
        while (used < count) {
            int at = pattern.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(pattern, from, at).append(args[used++]);
            from = at + 2;
        }
        sb.append(pattern, from, pattern.length());
        if (throwable != null && used == count) {
            // The throwable filled a mark, so it is part of the text.
            throwable = null;
        }
        return new FormattedMessage(sb.toString(), throwable);
    }

    /**
     * Reads a time value (epoch seconds) from JSON: a number, or a string holding one; a null
     * or unreadable value keeps the current value.
     */
    public static Long readTime(JsonReader in, Long current) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return current;
        }
        if (token == JsonToken.NUMBER) {
            return (long) in.nextDouble();
        }
        if (token == JsonToken.STRING) {
            String text = in.nextString();
            try {
                return (long) Double.parseDouble(text.trim());
            } catch (NumberFormatException e) {
                return current;
            }
        }
        in.skipValue();
        return current;
    }

    /**
     * The generic type raw&lt;args&gt;, such as List&lt;MediaData&gt;, for Gson.
     */
    public static Type parameterizedType(Type raw, Type... args) {
        return TypeToken.getParameterized(raw, args).getType();
    }

    /**
     * The inline info panel of a TV rows screen: it shows the focused item's info under its card,
     * scrolls the screen's rows (the provider) and tells the provider when it opens and closes.
     */
    public static app.home.modules.InlineInfoModule createInlineInfoModule(app.tv.fragments.UiFragmentInterface ui,
            UiActionHandler handler, app.guide.ui.FragmentProvider provider) {
        app.ui.inline.InlineViewModelFactory factory = provider instanceof app.ui.inline.InlineViewModelFactory
                ? (app.ui.inline.InlineViewModelFactory) provider : null;
        return new app.home.modules.InlineInfoModule(new app.ui.inline.InlineContentController(ui, handler), factory, provider);
    }

    /** The key the app's package is known by (its package name). */
    public static String getPackageKey(Context context) {
        return context.getPackageName();
    }

    /**
     * The device's Android id.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The app's version name, or "" when the package manager does not know it.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Throws the throwable, wrapped in a RuntimeException when it is a checked one. */
    public static RuntimeException propagate(Throwable throwable) {
        throw rx.exceptions.Exceptions.propagate(throwable);
    }

    /** The application context the helpers read with; set when the player is configured. */
    public static Context appContext;

    public static void setContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * The id the app's streams are reported under: its carrier and product keys, e.g. "demo/tv".
     */
    public static String getStreamId(Context context) {
        return context.getString(com.itv.tv.platform.R.string.default_config_carrier) + "/"
                + context.getString(com.itv.tv.platform.R.string.default_config_product);
    }

    /** The "You might like" row of a details page: the related titles as cards of the presenter. */
    public static app.tv.cards.InlineListRow createRow(List<com.symerex.client.connect.core.datasources.ContentData> items,
                                                       app.tv.cards.CardPresenter presenter) {
        return new app.tv.cards.InlineListRow(relatedHeader(), cardAdapter(items, presenter));
    }

    /** The "You might like" row of the movie page, shown as a featured row. */
    public static app.tv.cards.FeaturedRow createCardRow(List<?> items, app.tv.cards.CardPresenter presenter) {
        return new app.tv.cards.FeaturedRow(relatedHeader(), cardAdapter(items, presenter));
    }

    private static androidx.leanback.widget.HeaderItem relatedHeader() {
        return new androidx.leanback.widget.HeaderItem(
                app.dictionary.StringDictionary.getInstance().getText(com.itv.tv.platform.R.string.you_might_like_title));
    }

    private static androidx.leanback.widget.ArrayObjectAdapter cardAdapter(List<?> items, app.tv.cards.CardPresenter presenter) {
        androidx.leanback.widget.ArrayObjectAdapter adapter = new androidx.leanback.widget.ArrayObjectAdapter(presenter);
        adapter.addAll(0, items);
        return adapter;
    }
}
