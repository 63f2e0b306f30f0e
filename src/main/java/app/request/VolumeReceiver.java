/*
 * Tracks whether the music stream is muted and reports changes to the SDK context. The constructor
 * reads the starting volume, and onReceive updates the flag on volume-change broadcasts, calling
 * updateMuteState(1) on becoming muted and updateMuteState(0) on becoming audible.
 */
package app.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class VolumeReceiver extends BroadcastReceiver {

    public boolean muted = false;
    public SdkContext api;
    public Context context;

    public VolumeReceiver(SdkContext api, Context context) {
        this.api = api;
        this.context = context;

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(audioManager != null) {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume == 0) muted = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")){
            if(api != null){
                api.log('D', "SDK volume/mute state changed received, Intent = %s ", intent.getAction());
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                // Volume changes on other streams are ignored.
                if (streamType != AudioManager.STREAM_MUSIC) return;
                // A missing value defaults to 0 and counts as muted.
                int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);

                // Only transitions are reported: volume 5 while muted sends 0 once, and further
                // nonzero changes send nothing.
                if(volume > 0 && muted){
                    muted = false;
                    api.updateMuteState(0);
                }

                if(volume == 0 && !muted){
                    muted = true;
                    api.updateMuteState(1);
                }
            }
        }
    }
}
