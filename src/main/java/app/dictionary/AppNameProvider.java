/*
 * Supplies the text for the {CARRIER_DISPLAY_NAME} token by looking up the "app_name" key in the
 * given dictionary on every call.
 */
package app.dictionary;

import kotlin.jvm.functions.Function0;

public final class AppNameProvider implements Function0 {
    public final StringDictionary dictionary;

    public AppNameProvider(StringDictionary dictionary) {
        this.dictionary = dictionary;
    }

    @Override
    public final Object invoke() {
        return this.dictionary.lookupString("app_name");
    }
}
