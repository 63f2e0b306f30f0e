/*
 * Resolves which language the app shows. The constructor reads the supported language codes once
 * from the client config's "supported_languages" array. getLanguageCode then matches the device
 * locales against that list on each call, and getLocale wraps the result in a Locale.
 */
package app.dictionary;

import android.os.Build;
import android.os.LocaleList;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.content.util.ServiceLocator;
import app.core.logging.Logger2;
import app.tvcontroller.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Helper class for determining the language locale the app should be using.
 */
public class LanguageResolver
{
	public static final String TAG = "f";
	public List<String> supportedLanguages = new ArrayList<>();

    public LanguageResolver()
    {
        // Load supported languages
        JSONArray languages = ServiceLocator.getClientConfig().getJsonArray("supported_languages");

		// A malformed entry is logged with its index and skipped; the loop goes on with the rest.
		for (int i = 0; i < languages.length(); i++) {
			try {
				String code = languages.getJSONObject(i).getString("code");
				// Passing the code through Locale stores it the way device locales report their
				// language, so contains() in getLanguageCode matches; for example, "EN" is stored
				// as "en".
				supportedLanguages.add(new Locale(code).getLanguage());
			} catch (JSONException e) {
				Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Error reading from JSONArray of languages: at index {}", i);
			}
		}
    }

    /**
     * Lists the device locales as "position:language in English" joined by ", ", for example
     * "1:English, 2:French". Below API 24 only the default locale is listed.
     */
    public static String describeDeviceLocales() {
        List<String> localeNames = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList  localeList  = LocaleList.getDefault();
            for (int i = 0; i < localeList.size(); ++i) {
                localeNames.add((i + 1) + ":" + localeList.get(i).getDisplayLanguage(Locale.ENGLISH));
            }
            return StringUtils.join(localeNames, ", ");
        }
        else {
            return "1:" + Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
        }
    }

	/**
	 * The Locale carries only the language code, with no country or variant.
	 */
	public Locale getLocale()
	{
    	return new Locale(getLanguageCode());
	}

	/**
	 * First device language that is supported, else English.
	 */
	public String getLanguageCode()
	{
        // On API 24 and up, the user's locales are walked in preference order. For example, device
        // locales [de, fr] with supported [en, fr] give "fr".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList  localeList  = LocaleList.getDefault();
            for (int i=0; i < localeList.size(); ++i) {
                String code = localeList.get(i).getLanguage();
                if (supportedLanguages.contains(code)) {
                    return code;
                }
            }
        }
        else {
            String code = Locale.getDefault().getLanguage();
            if (supportedLanguages.contains(code)) {
               return code;
            }
        }
		// Also the result whenever the supported list is empty.
		return "en";
    }

}
