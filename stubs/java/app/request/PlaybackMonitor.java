/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Follows an SDK instance's playback for its processors; holds the values they share. */
public class PlaybackMonitor {
    public final AppSdk appSdk;
    public final SdkContext sdk;
    public final Context context;
    public final String parameters;
    public final SdkCallback callback;
    public final AppConfig.SdkObserver observer;
    public Map<String, String> sharedData = new HashMap<>();
    public boolean closed;

    public PlaybackMonitor(AppSdk appSdk, SdkContext sdk, Context context, String parameters,
                           SdkCallback callback, AppConfig.SdkObserver observer) {
        this.appSdk = appSdk;
        this.sdk = sdk;
        this.context = context;
        this.parameters = parameters;
        this.callback = callback;
        this.observer = observer;
    }

    public void close() {
        closed = true;
        sharedData.clear();
    }
}
