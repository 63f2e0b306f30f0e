/*
 * Success handler that loadRemoteDictionary passes to doOnNext, given the parsed JSON of the
 * downloaded dictionary file.
 */
package app.dictionary;

import android.content.Context;

import com.google.gson.JsonObject;

import rx.functions.Action1;

/**
 * Applies a downloaded remote dictionary and drops the cached strings.
 */
public final class DictionaryLoadSuccess implements Action1 {
    public final Context context;
    public final StringDictionary dictionary;
    public final String fileName;
    public final LanguageResolver localeManager;

    public DictionaryLoadSuccess(StringDictionary dictionary, Context context, LanguageResolver localeManager, String fileName) {
        this.dictionary = dictionary;
        this.context = context;
        this.localeManager = localeManager;
        this.fileName = fileName;
    }

    @Override
    public final void call(Object obj) {
        StringDictionary stringDictionary = this.dictionary;
        Context context = this.context;
        LanguageResolver languageResolver = this.localeManager;
        String fileName = this.fileName;
        JsonObject jsonObject = (JsonObject) obj;
        // A null payload leaves the previous remote dictionary, caches and resources untouched.
        if (jsonObject != null) {
            stringDictionary.remoteDictionary = jsonObject;
            // Caches are emptied after the swap, so no value memoized from the earlier source
            // outlives it.
            stringDictionary.resourceCache.clear();
            stringDictionary.stringCache.clear();
            // Resources are rebuilt for the resolved locale so keys missing from the remote file
            // fall back to strings in that language.
            stringDictionary.resources = stringDictionary.createLocalizedResources(context, languageResolver.getLocale());
            stringDictionary.logger.info("Successfully loaded remote dictionary: {}", fileName);
        }
    }
}
