/*
 * Stand-in for a helper of the Adobe Mobile SDK that the SDK copy in app/analytics/tracking calls
 * under the name app.mobile; it hands on to the served Adobe Mobile library (com.adobe.mobile)
 * where that has a public call.
 */
package app.mobile;

import com.adobe.mobile.Config;

import java.util.concurrent.Callable;

/** Reads the user id set on the SDK. */
public class UserIdentifierCallable implements Callable<String> {
    @Override
    public String call() {
        return Config.getUserIdentifier();
    }
}
