/*
 * Listens for a broadcast and reschedules the uploader when the device clock has jumped backwards
 * compared with the timestamp saved in the app config's device time info. It returns without doing
 * anything if the SDK context, its app config or the device time info is missing.
 */
package app.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceTimeReceiver extends BroadcastReceiver {

    public SdkContext dictionary;

    public DeviceTimeReceiver(SdkContext context) {
        dictionary = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (dictionary == null) {
            return;
        }
        AppConfig configuration = dictionary.appConfig;
        if (configuration == null) {
            return;
        }
        DeviceTimeInfo deviceTimezoneInfo = configuration.deviceTimeInfo;
        if (deviceTimezoneInfo == null) {
            return;
        }
        long savedLocalTimestamp = deviceTimezoneInfo.savedTimestamp;
        long currentLocalTimestamp = AppUtil.currentTimeSeconds();
        // A positive diff means the saved time is ahead of the current clock. For example, saved
        // 1000 and current 800 give a diff of 200, which is over 180, so the uploader is
        // rescheduled. A clock that moved forward gives a negative diff and changes nothing.
        long diff = savedLocalTimestamp - currentLocalTimestamp;
        // The device clock was set back by more than three minutes
        if (diff > 3 * 60) {
            dictionary.log('D', "Device time has changed from %d secs to %d secs", savedLocalTimestamp, currentLocalTimestamp);
            dictionary.log('D', "Rescheduling the AppTaskUploader as the device time moved to %d seconds", diff);
            configuration.rescheduleUploader();
        }
    }
}
