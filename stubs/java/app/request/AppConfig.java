/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

import java.util.HashMap;
import java.util.Map;

/** One SDK instance's configuration: its values, dictionary and CMS values. */
public class AppConfig {
    public RemoteConfig remoteConfig = new RemoteConfig();
    public DataDictionary dataDictionary = new DataDictionary();
    /** The same dictionary, under the name other parts use. */
    public DataDictionary dictionary = dataDictionary;
    public Map<String, String> cmsValues = new HashMap<>();
    public boolean enabled = true;
    public PlaybackMonitor playbackMonitor;
    public DeviceTimeInfo deviceTimeInfo = new DeviceTimeInfo();

    /** Restarts the pending-ping schedule from the device clock (after the clock changed). */
    public void rescheduleUploader() {
        deviceTimeInfo.savedTimestamp = System.currentTimeMillis() / 1000L;
    }

    /** A configured handler: sets one dictionary value when its event comes. */
    public static class EventHandler {
        public final String key;
        public final String value;

        public EventHandler(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public void apply(DataDictionary dictionary) {
            dictionary.setValue(key, value);
        }
    }

    /** Told by the SDK about its instance (AppSdk). */
    public interface SdkObserver {
    }

    /** Told when an instance's configuration has been received. */
    public interface FpIdHandler {
        void onConfigReceived(boolean isEmptyConfig, SdkContext core);
    }
}
