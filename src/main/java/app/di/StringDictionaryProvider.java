package app.di;

import app.dictionary.StringDictionary;

import java.util.HashMap;
import javax.inject.Provider;

/**
 * Builds the string dictionary on the application context; tokens fall back to its default providers.
 */
public final class StringDictionaryProvider implements Provider<StringDictionary> {
    public final AppModule appModule;

    public StringDictionaryProvider(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public StringDictionary get() {
        return new StringDictionary(appModule.appManager, new HashMap<>());
    }
}
