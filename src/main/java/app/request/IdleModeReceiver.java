/*
 * Handles the device-idle-mode-changed broadcast by unpausing the SDK command queue and queueing
 * an idle-mode command, then logs whether the enqueue succeeded. Other intents are ignored.
 */
package app.request;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * BroadcastReceiver to handle when SDK goes into Idle Mode (Doze) and is awake from it
 */
public class IdleModeReceiver extends BroadcastReceiver {

    public SdkContext sdk;

    /**
     * Class constructor
     */
    public IdleModeReceiver(SdkContext context) {
        sdk = context;
    }

    /**
     * @see BroadcastReceiver#onReceive(Context, Intent)
     */
    @TargetApi(23)
    @Override
    public void onReceive(Context context, Intent intent) {

        // Calling equals on the constant keeps a null action from throwing.
        if (PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED.equals(intent.getAction())) {
            if (sdk != null) {

                sdk.log('W', "SDK Idle state received, Intent = %s", intent.getAction());

                if (sdk.commandQueue != null) {
                    // The queue is unpaused before enqueueing. This happens for both entering and
                    // leaving idle, because the idle state itself is not checked here.
                    sdk.commandQueue.paused = false;
                    boolean result = sdk.commandQueue.enqueue(2, "CMD_IDLEMODE");
                    sdk.log('D', "Idle mode: %s ", (result) ? "SUCCEEDED" : "FAILED");
                }

            }
        }

    }

}
