package app.tv.client.mobile.core.content;

/**
 * Content helpers' shared log tag.
 */
public final class ContentHelper {
    public static final String TAG = "ContentHelper";

    private ContentHelper() {
    }
}
