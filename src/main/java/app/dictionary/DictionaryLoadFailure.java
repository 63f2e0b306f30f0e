/*
 * Error handler that loadRemoteDictionary passes to doOnError for the remote dictionary download.
 * Only an HTTP 404 changes state. Any other error, including an HTTP error with another code,
 * leaves the remote dictionary, the caches and the resources as they were.
 */
package app.dictionary;

import android.content.Context;

import com.symerex.client.rest.RestUtil;

import retrofit2.HttpException;
import rx.functions.Action1;

/**
 * On a 404 for the remote dictionary, falls back to the strings baked into the app.
 */
public final class DictionaryLoadFailure implements Action1 {
    public final Context context;
    public final StringDictionary dictionary;
    public final String fileName;
    public final LanguageResolver localeManager;

    public DictionaryLoadFailure(StringDictionary dictionary, String fileName, LanguageResolver localeManager, Context context) {
        this.dictionary = dictionary;
        this.fileName = fileName;
        this.localeManager = localeManager;
        this.context = context;
    }

    @Override
    public final void call(Object obj) {
        StringDictionary stringDictionary = this.dictionary;
        String fileName = this.fileName;
        LanguageResolver languageResolver = this.localeManager;
        Context context = this.context;
        Throwable error = (Throwable) obj;
        if (error instanceof HttpException) {
            HttpException httpException = (HttpException) error;
            if (httpException.code() == 404) {
                // The logged detail joins the file name, "NET-", the diagnostic code and 404 with
                // no separators; for example, file "dict.json" and code "X" give
                // "dict.jsonNET-X404".
                stringDictionary.logger.error("Failed to load remote dictionary : {}", fileName + "NET" + "-" + RestUtil.diagnosticCode(httpException) + 404);
                // Both caches are emptied and the remote dictionary dropped before updateLocale
                // runs, so later lookups read the app resources instead of values memoized from
                // the remote file.
                stringDictionary.resourceCache.clear();
                stringDictionary.stringCache.clear();
                stringDictionary.remoteDictionary = null;
                stringDictionary.logger.info("Fallback to baked in dictionary file for current locale: {}",
                        languageResolver.getLocale().getDisplayName() + "NET-" + RestUtil.diagnosticCode(httpException) + "404");
                // updateLocale rebuilds resources for the resolved locale only when currentLocale
                // is empty or differs from the resolved language code; when they match, the
                // current resources are kept.
                stringDictionary.updateLocale(context, languageResolver, languageResolver.getLocale());
            }
        }
    }
}
