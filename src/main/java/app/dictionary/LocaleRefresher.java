/*
 * Runs through doOnTerminate when the remote dictionary load ends, after success or error, and
 * keeps the dictionary's currentLocale in step with the resolved language code.
 */
package app.dictionary;

import app.tvcontroller.StringUtils;
import app.util.TimeUtils;

import rx.functions.Action0;

/**
 * Seeds the current language on first run; on a later language change stores it
 * and re-initializes the time formats.
 */
public final class LocaleRefresher implements Action0 {
    public final StringDictionary dictionary;
    public final LanguageResolver localeManager;

    public LocaleRefresher(StringDictionary dictionary, LanguageResolver localeManager) {
        this.dictionary = dictionary;
        this.localeManager = localeManager;
    }

    @Override
    public final void call() {
        StringDictionary stringDictionary = this.dictionary;
        LanguageResolver languageResolver = this.localeManager;
        if (StringUtils.isEmpty(stringDictionary.currentLocale.value)) {
            stringDictionary.currentLocale.value = languageResolver.getLanguageCode();
            // The first run writes the field directly and clears changed, while a later change
            // goes through set().
            stringDictionary.currentLocale.changed = false;
        } else if (!stringDictionary.currentLocale.value.equals(languageResolver.getLanguageCode())) {
            stringDictionary.currentLocale.set(languageResolver.getLanguageCode());
            // Time formats are re-initialized only when the stored code actually differs, not on
            // first seeding.
            TimeUtils.initFormats();
        }
    }
}
