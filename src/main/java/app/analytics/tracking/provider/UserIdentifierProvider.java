/*
 * Callback that wraps a UserIdentifierCallable in a FutureTask, hands it to
 * StaticMethods.h().execute, and blocks until it returns the user identifier.
 */
package app.analytics.tracking.provider;

import app.core.Callback;
import app.mobile.UserIdentifierCallable;

import app.mobile.StaticMethods;
import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPlugin;

import java.util.Objects;
import java.util.concurrent.FutureTask;

public class UserIdentifierProvider implements Callback {

    public final AdobeAnalyticsPlugin plugin;
    public UserIdentifierProvider(AdobeAnalyticsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public Object call(Object param) {
        // Throws NullPointerException before any task is created while p is null.
        Objects.requireNonNull(plugin.p);
        FutureTask<String> userIdTask = new FutureTask<>(new UserIdentifierCallable());
        // Uses StaticMethods.h(), not the m() used by the audience providers.
        StaticMethods.h().execute(userIdTask);

        String userIdentifier = null;
        try {
            userIdentifier = userIdTask.get();
        } catch (Exception exc) {
            StaticMethods.H("Analytics - Unable to get UserIdentifier (%s)", exc.getMessage());
        }
        return userIdentifier;
    }
}
