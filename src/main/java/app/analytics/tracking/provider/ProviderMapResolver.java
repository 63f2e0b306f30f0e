/*
 * Builds a map from each requested expression to the value its provider returns. Expressions
 * starting with "meta." go to the "meta" provider, and other expressions must exactly match a
 * provider key.
 */
package app.analytics.tracking.provider;

import app.core.Callback;

import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Resolves each requested expression through the matching provider.
 */
public class ProviderMapResolver implements Callback {
    public final Map providers;

    public ProviderMapResolver(AdobeAnalyticsPlugin plugin, Map providers) {
        this.providers = providers;
    }

    @Override
    public Object call(Object param) {
        ArrayList mapping = (ArrayList) param;
        // Null or empty input returns null, not an empty map.
        if (mapping == null || mapping.size() == 0) {
            return null;
        }

        HashMap generatedData = new HashMap();

        for (Object element : mapping) {
            String expression = (String) element;

            if (expression.startsWith("meta.")) {
                Callback p = (Callback) providers.get("meta");
                // For "meta.title", the split gives an empty first part and "title", so the meta
                // provider receives "title"; the "meta" provider must be registered.
                String[] parts = expression.split("meta\\.");
                generatedData.put(expression, p.call(parts[1]));
            } else {

                Callback p = null;

                if (providers.containsKey(expression)) {
                    p = (Callback) providers.get(expression);
                    // The provider receives this resolver as its argument; a repeated expression
                    // is computed again and overwrites its earlier entry.
                    generatedData.put(expression, p.call(this));
                } else {
                    // Unknown expressions still get a key, so the result holds one entry per
                    // distinct expression.
                    generatedData.put(expression, null);
                }

            }

        }

        return generatedData;

    }
}
