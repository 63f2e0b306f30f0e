/*
 * Shared base for seek views, holding the context, the seek, a main-thread Handler for posting UI
 * work and the screen size.
 */
package app.talsara;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.symerex.talsara.MobiTalsaRa;

public abstract class SeekViewBase {
    public static final String TAG = "l";
    public Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public MobiTalsaRa seek;
    public Point screenSize;

    /**
     * The screen size is read only when the context is an Activity. Otherwise the cast fails, the
     * exception is logged and screenSize stays (0, 0).
     */
    public SeekViewBase(Context context, MobiTalsaRa mobiVideoSeek, ThumbnailCallback thumbnailCallback) {
        this.context = context;
        this.seek = mobiVideoSeek;
        this.screenSize = new Point();
        try {
            ((Activity) this.context).getWindowManager().getDefaultDisplay().getSize(this.screenSize);
        } catch (ClassCastException e) {
            Log.e(TAG, "Failed with exception " + e.getMessage());
        }
    }
}
