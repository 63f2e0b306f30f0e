/*
 * Shows an EAS alert screen: on start it quiets current playback, fills in the alert message and
 * plays the alert's WAV file if it has one, reporting the outcome on the main thread. Sound is
 * silenced by a mute custom action when the device supports muting, or else by pausing playback
 * that is playing or buffering. The file's length is read from a short-lived MediaPlayer and
 * decides when the WavPlayer is stopped. scheduleDismiss keeps the alert up for at least 30
 * seconds from onStart before running PlaybackStopAction. onStop stops the player and unregisters
 * the controller callback that onStart may have registered.
 */
package app.alert;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;
import app.playback.DeviceCapabilities;
import app.playback.MediaSessionHolder;
import app.playback.session.CustomActionSender;
import app.playback.session.MediaControllerCallback;
import app.tv.fragments.TvBaseFragment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EasAlertFragment extends TvBaseFragment
{
    public static final String TAG = EasAlertFragment.class.getSimpleName();
    public TextView messageView;
    /**
     * Uptime in whole seconds, recorded in onStart; scheduleDismiss measures the 30-second minimum
     * from this value.
     */
    public long startUptimeSeconds;
    public AlertListener listener;
    public AlertMedia alert;
    /**
     * Set only when the alert has a file, so onStop stops playback only in that case.
     */
    public WavPlayer player;
    public MediaControllerCompat mediaController;
    /**
     * Non-null only when onStart registered a callback, which is also the only case in which
     * onStop unregisters one.
     */
    public MediaControllerCompat.Callback mediaCallback;

    public interface AlertListener { }

    public final void scheduleDismiss(boolean onComplete)
    {
        // the alert stays on screen for at least 30 seconds after it was started
        Completable dismiss = !onComplete
                ? Observable.timer(Math.max(0L, 30L - (SystemClock.uptimeMillis() / 1000L - startUptimeSeconds)), TimeUnit.SECONDS).toCompletable()
                : Completable.complete();
        // With onComplete false, the wait is what is left of the 30 seconds: started at uptime 100
        // s and called at 112 s gives max(0, 30 - 12) = 18 s, while a call at 145 s gives 0. With
        // onComplete true, PlaybackStopAction runs at once.
        dismiss
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new PlaybackStopAction(this))
                .subscribe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.non_ean_alert_layout, container, false);
        this.messageView = view.findViewById(R.id.txt_non_ean_alert_msg);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        startUptimeSeconds = SystemClock.uptimeMillis() / 1000L;
        // Null when MediaSessionHolder has no controller; the callback, pause and unregister steps
        // each check for this.
        mediaController = MediaSessionHolder.getInstance().controller != null ? MediaSessionHolder.getInstance().controller.mediaController : null;

        if (mediaController != null && mediaController.getPlaybackState().getState() != PlaybackStateCompat.STATE_PLAYING)
        {
            MediaControllerCompat controller = mediaController;
            // The callback is delivered on the main looper and is also kept in the static
            // CustomActionSender.callback. It is registered only when playback is not already
            // playing.
            controller.registerCallback(CustomActionSender.callback = new MediaControllerCallback(controller), new Handler(Looper.getMainLooper()));
            mediaCallback = CustomActionSender.callback;
        }

        //Mute the sound
        if (DeviceCapabilities.isMuteSupported())
        {
            CustomActionSender.sendMuteAction(mediaController, true);
        }
        else
        {
            if (mediaController != null &&
                    (mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING || mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_BUFFERING))
            {
                mediaController.getTransportControls().pause();
            }
        }
        if (alert != null)
        {
            messageView.setText(alert.message);
        }
        if (alert != null)
        {
            Observable<Boolean> playback;
            // With no file, false is emitted straight away and nothing is played.
            if (alert.file == null)
            {
                playback = Observable.just(false);
            }
            else
            {
                WavPlayer wavPlayer = new WavPlayer();
                player = wavPlayer;
                Context context = getContext();
                File file = alert.file;
                EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
                Logger2.getInstance().log("WAVPlayer", level, "playWAVFile - {}", new Object[]{file.getName()});
                // This MediaPlayer only reads the file's duration and is released right away. When
                // create returns null, nothing is played, but true is still emitted.
                MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(file.getAbsolutePath()));
                Completable completable;
                if (mediaPlayer != null)
                {
                    long duration = mediaPlayer.getDuration();
                    mediaPlayer.release();
                    Logger2.getInstance().log("WAVPlayer", level, "duration = {}", duration);
                    // A duration of zero or less skips playback. Otherwise onErrorComplete turns a
                    // failure of PlayWavAction or of the timer into completion, so the stop still
                    // runs; a failure while starting skips the wait.
                    if (duration > 0L)
                    {
                        // play the file, stop it once its duration has passed
                        completable = Observable.create(new PlayWavAction(wavPlayer, context, file), Emitter.BackpressureMode.NONE)
                                .toCompletable()
                                .andThen(Completable.timer(duration, TimeUnit.MILLISECONDS, Schedulers.computation()))
                                .onErrorComplete()
                                .andThen(Completable.fromAction(wavPlayer.asyncPlayer::stop));
                    }
                    else
                    {
                        completable = Completable.complete();
                    }
                }
                else
                {
                    completable = Completable.complete();
                }
                // True is emitted once the file step ends, whether or not the file actually
                // played.
                playback = completable.andThen(Observable.just(true));
            }
            // Both the result and any error are handled on the main thread.
            playback
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaybackCompleteAction(this), new PlaybackErrorAction(this));
        }
    }

    @Override
    public String getAlertType()
    {
        return "EAS";
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (player != null)
        {
            // Stops the WAV even if its timed stop has not fired yet.
            player.asyncPlayer.stop();
        }
        if (mediaController != null && mediaCallback != null)
        {
            mediaController.unregisterCallback(mediaCallback);
        }
    }

    @Override
    public boolean handleKeyUp(KeyEvent keyEvent)
    {
        // Every key-up is reported as handled, whatever the key.
        return true;
    }

    @Override
    public boolean handleSeekKey(KeyEvent event)
    {
        return true;
    }

}
