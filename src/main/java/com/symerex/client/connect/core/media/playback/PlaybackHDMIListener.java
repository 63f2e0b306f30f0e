package com.symerex.client.connect.core.media.playback;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.symerex.client.connect.core.util.HDMIListener;

/**
 * The HDMI listener of one playback: besides the HDMI broadcasts it follows the audio output
 * devices, so an HDMI audio sink counts as HDMI output too.
 */
public class PlaybackHDMIListener extends HDMIListener {
    public AudioDeviceCallback audioDeviceCallback;
    public boolean hdmiAudioConnected;

    public PlaybackHDMIListener(Context context) {
        this.context = context;
    }

    /** Follows the HDMI audio outputs that come and go; from API 23. */
    public void listenForAudioDevices() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        audioDeviceCallback = new AudioDeviceCallback() {
            @Override
            public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                if (containsHdmi(addedDevices)) {
                    hdmiAudioConnected = true;
                    notifyCallback();
                }
            }

            @Override
            public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
                if (containsHdmi(removedDevices)) {
                    hdmiAudioConnected = false;
                    notifyCallback();
                }
            }
        };
        audioManager.registerAudioDeviceCallback(audioDeviceCallback, null);
    }

    public static boolean containsHdmi(AudioDeviceInfo[] devices) {
        for (AudioDeviceInfo device : devices) {
            if (device.getType() == AudioDeviceInfo.TYPE_HDMI || device.getType() == AudioDeviceInfo.TYPE_HDMI_ARC) {
                return true;
            }
        }
        return false;
    }

    /** True while any HDMI or wireless display, or an HDMI audio sink, is connected. */
    public boolean isHdmiOut() {
        return isConnected() || hdmiAudioConnected;
    }

    @Override
    public void reset() {
        super.reset();
        hdmiAudioConnected = false;
        audioDeviceCallback = null;
    }
}
