package app.client.base.main.core.launch.thumbnails;

import com.symerex.client.connect.core.media.constants.SupportedMediaType;
import com.symerex.client.rest.CoreAPI;

import java.util.Locale;

import app.guide.ui.PreferenceStore;

import rx.Observable;

/**
 * Fetches the seek-thumbnail templates at launch and keeps them in the preferences, where the
 * players read them (PreferenceStore.getThumbnailTemplate).
 */
public final class ThumbnailFetcher {
    public final PreferenceStore preferences;

    public ThumbnailFetcher(PreferenceStore preferences) {
        this.preferences = preferences;
    }

    /**
     * The template of the media type from the list ("thumbnails" or "thumbnail-list"), kept under
     * the key getThumbnailTemplate reads.
     */
    public static Observable<String> fetchThumbnails(ThumbnailFetcher fetcher, String listName, CoreAPI coreAPI,
                                                     SupportedMediaType type, String carrier, String product,
                                                     String tenantId, String model, String osVersion, String os) {
        return coreAPI.getThumbnailTemplate(listName, type.name().toLowerCase(Locale.US), carrier, product, tenantId,
                        model, osVersion, os)
                .map(response -> response != null && response.url_template != null ? response.url_template : "")
                .doOnNext(template -> fetcher.store("thumbnail-list".equals(listName), type, template));
    }

    /** Keeps a template under the key of its list kind and media type. */
    public void store(boolean isList, SupportedMediaType type, String template) {
        String prefix = type.name().toLowerCase(Locale.US);
        String key = prefix + (isList ? "_thumbnail_list_template" : "_thumbnails_template");
        preferences.editor.putString(key, template).apply();
    }
}
