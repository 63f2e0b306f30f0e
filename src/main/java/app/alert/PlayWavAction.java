/*
 * Serves as the body of an emitter-based stream: it starts the downloaded file on the WavPlayer's
 * asynchronous player with looping off, then completes the emitter.
 */
package app.alert;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import java.io.File;

import rx.Emitter;

/**
 * Plays the downloaded WAV file.
 */
public final class PlayWavAction implements rx.functions.Action1 {

    public final WavPlayer player;
    public final Context context;
    public final File file;

    public PlayWavAction(WavPlayer player, Context context, File file) {
        this.player = player;
        this.context = context;
        this.file = file;
    }

    @Override public final void call(Object o) {
        final rx.Emitter emitter = (Emitter) o;
        // From API level M the usage and content type are passed as AudioAttributes; older levels
        // pass the stream type AudioManager.STREAM_MUSIC instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioAttributes aa = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            player.asyncPlayer.play(context, Uri.fromFile(file),
                    false, aa);
        } else {
            player.asyncPlayer.play(context, Uri.fromFile(file),
                    false, AudioManager.STREAM_MUSIC);
        }
        // Completion is signalled as soon as play returns, not when the sound ends.
        emitter.onCompleted();
    }

}
