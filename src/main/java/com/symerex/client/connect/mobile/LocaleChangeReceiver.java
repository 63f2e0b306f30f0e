package com.symerex.client.connect.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.dictionary.LanguageResolver;
import app.dictionary.StringDictionary;

/**
 * Hears that the device's language changed: the texts are looked up again in the new language
 * (the cached ones are dropped, the resources follow the language the app supports).
 */
public class LocaleChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LanguageResolver languageResolver = new LanguageResolver();
        Logger2.getInstance().log(MobileAppManager.TAG, EventConstants.LogLevel.DEBUG,
                "Locale changed to {}", languageResolver.getLocale());
        StringDictionary dictionary = StringDictionary.getInstance();
        dictionary.resourceCache.clear();
        dictionary.stringCache.clear();
        dictionary.updateLocale(context.getApplicationContext(), languageResolver, languageResolver.getLocale());
    }
}
