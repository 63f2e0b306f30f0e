/*
 * Resolves UI strings by resource id or by key. Texts in a JSON remote dictionary take precedence
 * over Android string resources, and results are memoized in two caches before {TOKEN}
 * placeholders are filled. loadRemoteDictionary fetches the JSON, DictionaryLoadSuccess installs
 * it, DictionaryLoadFailure drops it on a 404, and LocaleRefresher then syncs currentLocale. Those
 * handlers write this object's remoteDictionary, resources and caches directly and clear the
 * caches whenever the source of texts changes.
 */
package app.dictionary;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.di.AppComponent2;
import app.core.logging.Logger2;
import app.lib.core.common.content.ui.debounce.DebouncedValue;
import app.content.util.ServiceLocator;
import app.tvcontroller.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function0;

import org.slf4j.Logger;
import rx.Completable;

/**
 * Looks up strings in the remote dictionary first and in the app resources after,
 * and fills in {TOKEN} placeholders.
 */
public class StringDictionary {
    public static final String TAG;
    /**
     * Language code last applied by LocaleRefresher; it stays empty until the first remote load
     * ends, and updateLocale compares against it.
     */
    public DebouncedValue<String>          currentLocale     = new DebouncedValue<>("");
    /**
     * Fallback token providers, consulted only when providers has no entry for a token or yields
     * an empty value; keys include the braces.
     */
    public Map<String, Function0<String>>  defaultProviders;
    /**
     * Remote texts keyed by resource entry name. Null means lookups go straight to resources.
     */
    public JsonObject                      remoteDictionary  = null;
    public Logger                          logger;
    /**
     * Matches a brace-wrapped run of word characters, such as {CARRIER_DISPLAY_NAME}; {A-B} does
     * not match because of the hyphen.
     */
    public Pattern                         placeholderPattern;
    /**
     * Caller-supplied token providers, looked up by the whole matched token including braces.
     */
    public Map<String, Function0<String>>  providers;
    /**
     * Memo for loadResourceString, keyed by resource id; it holds the raw text before any token is
     * replaced.
     */
    public SparseArray<String>             resourceCache;
    /**
     * memoization for lookupString()
     */
    public Map<String, String>             stringCache;
    /**
     * Replaced by locale-specific Resources in DictionaryLoadSuccess and updateLocale; lookups by
     * id and by key both read it.
     */
    public Resources                       resources;
    public String                          packageName;

    static {
        new TypeToken<ArrayList<String>>() {
        }.getType();
        TAG = StringDictionary.class.getSimpleName();
    }

    public StringDictionary(Context context, Map<String, Function0<String>> map) {
        this.placeholderPattern = Pattern.compile("\\{\\w+\\}");
        this.resourceCache = new SparseArray<>();
        this.stringCache = new HashMap<>();
        this.logger = org.slf4j.LoggerFactory.getLogger(StringDictionary.class.getName());
        this.resources = context.getResources();
        this.packageName = context.getPackageName();
        this.providers = map;
        this.defaultProviders = new HashMap<>();
        // The key includes braces because getText looks providers up with the whole matched group.
        this.defaultProviders.put("{CARRIER_DISPLAY_NAME}", new AppNameProvider(this));
    }

    /**
     * Returns the instance held by the app's dependency component; static callers such as the
     * metadata translators use it.
     */
    @Deprecated
    public static StringDictionary getInstance() {
        return ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
    }

    /**
     * Copies the current configuration so only the locale differs, then takes Resources from a
     * configuration context built on it; the result is returned, not stored.
     */
    public final Resources createLocalizedResources(Context context, Locale locale) {
        Configuration configuration = new Configuration(this.resources.getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources();
    }

    public String getText(int resId) {
        String loadResourceString = loadResourceString(resId);
        // Only texts containing a brace are scanned; all others are returned as loaded.
        if (StringUtils.isNotEmpty(loadResourceString) && loadResourceString.contains("{")) {
            // The matcher runs over the text as loaded, so inserted values are never rescanned,
            // and replace fills every occurrence of a token at its first match.
            Matcher matcher = this.placeholderPattern.matcher(loadResourceString);
            while (matcher.find()) {
                String group = matcher.group();
                // Token providers first, then the default providers, then a dictionary key named like the token
                String value = null;
                Function0<String> provider = this.providers.get(group);
                if (provider != null) {
                    value = provider.invoke();
                }
                if (!StringUtils.isNotEmpty(value)) {
                    Function0<String> defaultProvider = this.defaultProviders.get(group);
                    if (defaultProvider != null) {
                        value = defaultProvider.invoke();
                    }
                }
                if (StringUtils.isNotEmpty(value)) {
                    loadResourceString = loadResourceString.replace(group, value);
                } else {
                    // As a last resort, the token without braces and lower-cased is tried as a
                    // dictionary key; for example, {APP_NAME} looks up "app_name". If that is
                    // empty too, the token stays in the text.
                    String lookupString = lookupString(group.substring(1, group.length() - 1).toLowerCase());
                    if (StringUtils.isNotEmpty(lookupString)) {
                        loadResourceString = loadResourceString.replace(group, lookupString);
                    }
                }
            }
        }
        return loadResourceString;
    }

    public String getFormattedText(int resId, Object... args) {
        // Format arguments apply to the text after getText has filled its tokens.
        return String.format(getText(resId), args);
    }

    public String getString(int resId) {
        return getText(resId);
    }

    public String getString(int resId, Object... args) {
        return getFormattedText(resId, args);
    }

    public String getString(String key) {
        return lookupString(key);
    }

    public String getStringReplaced(int resId, Map<String, String> tokens) {
        return replaceTokens(resId, tokens);
    }

    /**
     * The text with the providers' tokens filled as getText does, then the given ones.
     */
    public String formatText(int resId, Map<String, String> tokens) {
        String text = getText(resId);
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        // Given tokens are replaced literally, in map iteration order, after provider filling, so
        // they only reach tokens getText left in place.
        for (Map.Entry<String, String> token : tokens.entrySet()) {
            text = text.replace(token.getKey(), token.getValue());
        }
        return text;
    }

    public String lookupString(String key) {
        // Order is memo, then remote dictionary, then a string resource with the same entry name.
        // Found values are memoized; misses are not.
        String value = this.stringCache.get(key);
        if (value != null) {
            return value;
        }
        String remoteValue = null;
        if (this.remoteDictionary != null) {
            // getAsString can throw on values that are not plain strings; these two exceptions are
            // swallowed so the lookup falls through to resources.
            try {
                JsonElement jsonElement = this.remoteDictionary.get(key);
                if (jsonElement != null) {
                    remoteValue = jsonElement.getAsString();
                }
            } catch (ClassCastException | IllegalStateException ignored) {
            }
        }
        if (remoteValue != null) {
            this.stringCache.put(key, remoteValue);
            return remoteValue;
        }
        // getIdentifier returns 0 when no such string exists, so a key like "no_such_key" yields
        // "" and repeats the search on each call.
        int identifier = this.resources.getIdentifier(key, "string", this.packageName);
        if (identifier != 0) {
            try {
                value = this.resources.getString(identifier);
                this.stringCache.put(key, value);
            } catch (Resources.NotFoundException e) {
                Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Cannot find the string for " + e.getLocalizedMessage() + ". Returning empty string.", new Object[0]);
                // A resolved id whose string cannot be loaded also yields "" rather than an
                // exception.
                return "";
            }
        } else {
            value = "";
        }
        return value;
    }

    public String lookupStringOrDefault(String key, String defaultValue) {
        String value = lookupString(key);
        // lookupString returns "" rather than null on a miss, so empty covers both unknown keys
        // and empty values.
        return value.isEmpty() ? defaultValue : value;
    }

    public String replaceTokens(int resId, Map<String, String> map) {
        // Unlike getText, no providers run here; only the given tokens are replaced, literally, in
        // the raw text.
        String loadResourceString = loadResourceString(resId);
        if (StringUtils.isEmpty(loadResourceString)) {
            return loadResourceString;
        }
        for (String token : map.keySet()) {
            loadResourceString = loadResourceString.replace(token, map.get(token));
        }
        return loadResourceString;
    }

    public final String loadResourceString(int resId) {
        // Looks up the id's entry name in the remote dictionary, else reads the resource string
        // itself, and memoizes either. An id unknown to resources makes getResourceEntryName throw
        // Resources.NotFoundException.
        String cached = this.resourceCache.get(resId);
        if (cached != null) {
            return cached;
        }
        String resourceEntryName = this.resources.getResourceEntryName(resId);
        JsonObject jsonObject = this.remoteDictionary;
        String value = null;
        if (jsonObject != null) {
            try {
                JsonElement jsonElement = jsonObject.get(resourceEntryName);
                if (jsonElement != null) {
                    value = jsonElement.getAsString();
                }
            } catch (ClassCastException | IllegalStateException ignored) {
            }
        }
        if (value == null) {
            value = this.resources.getString(resId);
        }
        this.resourceCache.put(resId, value);
        return value;
    }

    /**
     * Loads the remote dictionary, the file the client config's dictionary_filename names, of the
     * app's language: its texts then stand over the app's strings; a 404 falls back to the strings
     * baked into the app. Completes in any case.
     */
    public Completable loadRemoteDictionary(Context context, LanguageResolver languageResolver) {
        String fileName = ServiceLocator.getClientConfig().getString("dictionary_filename");
        // On error, DictionaryLoadFailure runs before LocaleRefresher. So on a first-run 404,
        // updateLocale still sees an empty currentLocale and rebuilds resources before
        // LocaleRefresher seeds it.
        return AppManager.coreController.getRestConnector().getCoreServices(context)
                .getDictionary(languageResolver.getLanguageCode(), fileName)
                .doOnNext(new DictionaryLoadSuccess(this, context, languageResolver, fileName))
                .doOnError(new DictionaryLoadFailure(this, fileName, languageResolver, context))
                .doOnTerminate(new LocaleRefresher(this, languageResolver))
                .toCompletable()
                .onErrorComplete();
    }

    public void updateLocale(Context context, LanguageResolver languageResolver, Locale locale) {
        // Only the resolver's code is compared, not the locale argument. For example,
        // currentLocale "fr" with resolver "fr" keeps resources, while "" or "de" rebuilds them
        // for the given locale.
        String currentCode = this.currentLocale.value;
        String languageCode = languageResolver.getLanguageCode();
        if (!StringUtils.isEmpty(currentCode) && currentCode.equals(languageCode)) {
            return;
        }
        this.resources = createLocalizedResources(context, locale);
    }
}
