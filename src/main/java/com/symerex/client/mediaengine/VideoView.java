/*
 * A RelativeLayout that holds a SurfaceView for video and a SubtitleView above it, and sizes
 * itself in onMeasure from the view mode and the video size given to setVideoResolution.
 * SurfaceHolder callbacks and onDetachedFromWindow update surfaceState under a lock, and a thread
 * in waitForSurface blocks on the paired condition until that state leaves Dead. A one-permit
 * semaphore allows one observer at a time: addObserver blocks until removeObserver has released
 * the previous one. The observer is cast to Exo2Player whenever surface events are logged to it,
 * so it is expected to be one. setVisibility reports a 0x0 size to notifySurfaceChanged when
 * hiding and passes the same visibility to every child.
 */
package com.symerex.client.mediaengine;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.SubtitleView;
import com.itv.tv.platform.R;

import app.media.engine.ConfigFileReader;
import app.media.engine.LayoutRefresher;
import app.media.engine.MediaPlayerApi;
import app.media.engine.view.Exo2Player;

import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A RelativeLayout replacement for SurfaceView class for the purpose of better control over Video
 * displayed.
 * This class allows video to be maintained in any of the preset view modes supported in
 * ViewMode.
 */
public class VideoView extends RelativeLayout implements SurfaceHolder.Callback {
    /**
     * Used both as the log tag and as a prefix of every message.
     */
    public static final String TAG = VideoView.class.getName();

    /**
     * Only Dead keeps waitForSurface blocked; Created and Detached both let it return.
     */
    public enum SurfaceState {
        Dead,
        Created,
        Detached
    }

    public SurfaceView surfaceView = null;
    public SubtitleView subtitleView = null;

    /**
     * At most one observer at a time; reads and writes happen inside synchronized blocks on this
     * view.
     */
    public MediaPlayerApi observer = null;

    /**
     * Created with a single permit, which addObserver takes and removeObserver gives back.
     */
    public Semaphore semaphore = null;

    /**
     * The lock and its condition guard surfaceState so that state changes wake a thread blocked in
     * waitForSurface.
     */
    public Lock lock = null;
    public Condition condition = null;
    public SurfaceState surfaceState = SurfaceState.Dead;

    /**
     * With viewMode, the next three fields feed onMeasure; aspectRatio 0 means no video size is
     * known, and the default measured size is kept.
     */
    public ViewMode viewMode = ViewMode.ASPECT_FIT;
    public int normalWidth = 0;
    public int normalHeight = 0;
    public float aspectRatio = 0f;

    public VideoView(Context context) {
        super(context);
        observer = null;
        // The semaphore, lock and condition are built before initVideoView registers the surface
        // callback, so the callbacks that use the lock never see it null; the other two
        // constructors keep the same order.
        semaphore = new Semaphore(1);
        lock = new ReentrantLock();
        condition = lock.newCondition();
        initVideoView(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        observer = null;
        semaphore = new Semaphore(1);
        lock = new ReentrantLock();
        condition = lock.newCondition();
        initVideoView(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        observer = null;
        semaphore = new Semaphore(1);
        lock = new ReentrantLock();
        condition = lock.newCondition();
        initVideoView(context);
    }

    /**
     * Messages are written only when the configured log level is 1 or lower.
     */
    public static void log(final String msg) {
        if (ConfigFileReader.logLevel <= 1)
            Log.d(TAG,  TAG + msg);
    }

    public final void initVideoView(final Context context) {
        log("_addVideoView(...)");

        surfaceView = new SurfaceView(context);
        // Registering this view makes surfaceCreated and surfaceDestroyed drive surfaceState.
        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        this.addView(surfaceView);

        // Added after the surface view, so it comes later in child order and is drawn above the
        // video.
        subtitleView = new SubtitleView(context);
        LayoutParams svParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        subtitleView.setLayoutParams(svParam);
        // Starts hidden, but setVisibility on this view passes the value to all children, so
        // making the container VISIBLE shows the subtitle view too.
        subtitleView.setVisibility(INVISIBLE);
        subtitleView.setId(R.id.media_subtitle_view);
        this.addView(subtitleView);
    }

    /**
     * Only logs, and only when the surface is valid and an observer is set; it shares the monitor
     * on this view with the observer writes.
     */
    public final synchronized void notifySurfaceChanged(final int width, final int height) {
        if ((surfaceView.getHolder().getSurface() != null) && (surfaceView.getHolder().getSurface().isValid())) {
            if (null != observer) {
                Exo2Player exo2Player = (Exo2Player)observer;
                exo2Player.logDebug("videoSurfaceChanged "+width+":"+height);
            }
        }
    }


    /**
     * addObserver
     * @param newObserver Add newObserver to observer list but only one observer can be instantiated.
     */
    public void addObserver(final MediaPlayerApi newObserver) {
        // A null newObserver throws NullPointerException here, before the semaphore is touched.
        log("addObserver(" + newObserver.toString() + ") entered");
        try {
            // Only one observer is supported!!!
            semaphore.acquire();

            synchronized (this) {
                observer = newObserver;
            }
        } catch (InterruptedException e) {
            // An interrupted wait is retried by calling the method again.
            addObserver(newObserver);
        }
        log("addObserver(" + newObserver.toString() + ") left");
    }

    public final boolean isSurfaceDead() {
        log("isSurfaceDead(): " + surfaceState);
        return surfaceState == SurfaceState.Dead;
    }

    /**
     * Remove an observer that has been added earlier through  addObserver
     * @param oldObserver observer to be removed
     */
    public void removeObserver(final MediaPlayerApi oldObserver) {
        log("removeObserver(" + oldObserver.toString() + ") entered");
        // Precondition: oldObserver must be the current non-null observer, otherwise
        // AssertionError is thrown and the permit stays taken.
        if (!((oldObserver == observer) & (observer != null))) {
            throw new AssertionError();
        }
        synchronized (this) {
            observer = null;
            // Releasing the permit lets a blocked addObserver go ahead.
            semaphore.release();
        }
        log("removeObserver(" + oldObserver.toString() + ") left");
    }

    /**
     * Returns only once surfaceState is Created or Detached.
     */
    public void waitForSurface() {
        log("waitForSurface() called");
        lock.lock();
        try {
            // The loop checks the state again after every wake-up, so a signal that arrives while
            // the surface is still Dead sends the thread back to waiting.
            while (isSurfaceDead()) {
                log("waitForSurface(): waiting for surface creation");
                condition.await();
            }
        } catch (InterruptedException e) {
            // await takes the lock back before it throws, so the retry nests a second hold that
            // its own finally releases, and the finally below releases the first.
            waitForSurface();
        } finally {
            if (((ReentrantLock) lock).isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    /**
     * Get subtitleView
     * @return subtitleView
     */
    public SubtitleView getSubtitleView() {
        return subtitleView;
    }

    /**
     * Get surfaceView
     * @return surfaceView
     */
    public SurfaceView getSurfaceView(){
        return surfaceView;
    }
    
    @Override
    public void onDetachedFromWindow() {
        // Setting Detached and signalling frees a thread in waitForSurface once the view leaves
        // the window; signal wakes one waiter only.
        super.onDetachedFromWindow();
        lock.lock();
        surfaceState = SurfaceState.Detached;
        condition.signal();
        lock.unlock();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        log("onLayout(" + changed + ", " + l + ", " + t + ", " + r + ", " + b + "): ");
        // Centers each child on its measured size; for example, a 1440x1080 child in a 1920x1080
        // view gets left 240, top 0, right 1680, bottom 1080.
        int width  = (r - l);
        int height = (b - t);

        if(getVisibility() != GONE) {
            // Layout child surfaces
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                int cWidth  = child.getMeasuredWidth();
                int cHeight = child.getMeasuredHeight();
                int cLeft   = (width - cWidth) / 2;
                int cTop    = (height - cHeight)/ 2;
                int cRight  = (width - cLeft);
                int cBottom = (height - cTop);
                // TextView children are laid out with their right edge at r instead of centered.
                if (child instanceof TextView) {
                    child.layout(r - cWidth, cTop, r, cBottom);
                } else {
                    child.layout(cLeft, cTop, cRight, cBottom);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        log("onMeasure("+widthMeasureSpec+","+heightMeasureSpec+"): ");
        if(getVisibility() != GONE) {
            // Children are measured against the incoming specs first, so they keep those sizes
            // when aspectRatio is 0 and no exact re-measure happens.
            measureChildren(widthMeasureSpec, heightMeasureSpec);

            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            if (0 != aspectRatio) {
                // A 1% tolerance: when the video and window ratios differ by that much or less,
                // the window size is kept.
                final float OFFSET = (float) 0.01;
                if (viewMode == ViewMode.NORMAL) {
                    // NORMAL shows the video at its own pixel size from setVideoResolution,
                    // whatever the window size.
                    width = normalWidth;
                    height = normalHeight;
                } else if (viewMode == ViewMode.ASPECT_FIT) {
                    // Fit example: a 1920x1080 window (ratio 1.778) with 4:3 video (1.333) gives
                    // diffRatio 0.75, so width becomes 1080 * 1.333 = 1440; 2.35:1 video gives
                    // diffRatio 1.32, so height becomes 1920 / 2.35 = 817.
                    float windowRatio = width / (float) height;
                    // Calculate the difference between video aspect and window aspect
                    // if the diff is <= OFFSET then fill
                    // if the diff > 0 then fit to horizontal
                    // if the diff < 0 then fit to vertical
                    float diffRatio = aspectRatio / windowRatio;
                    float shrinkRatio = diffRatio - 1f;
                    if (Math.abs(shrinkRatio) <= OFFSET) {
                        // Fill with same window dimension value
                    } else if (shrinkRatio > 0) {
                        height = (int) (width / aspectRatio);
                    } else {
                        width = (int) (height * aspectRatio);
                    }
                } else if (viewMode == ViewMode.FILL) {
                    width = width;
                    height = height;
                } else if (viewMode == ViewMode.ASPECT_FILL) {
                    // Fill example: the same 1920x1080 window with 4:3 video gives diffRatio
                    // 1.333, so height becomes 1920 / 1.333 = 1440, taller than the window; 2.35:1
                    // video gives width 1080 * 2.35 = 2538.
                    float windowRatio = width / (float)height;
                    // Calculate the difference between window aspect and video aspect
                    // if the diff is <= OFFSET then keep the window dimension
                    // if the diff > 0 then scale the height to the window width
                    // if the diff < 0 then scale the width to the window height
                    float diffRatio = windowRatio / aspectRatio;
                    float shrinkRatio = diffRatio - 1f;
                    if(Math.abs(shrinkRatio) <= OFFSET) {
                        // Maintain current video dimension
                    } else if (shrinkRatio > 0) {
                        height = (int) (width / aspectRatio);
                    } else {
                        width = (int) (height * aspectRatio);
                    }
                }
                // Adjust the surface view with View Mode Offset
                super.onMeasure(MeasureSpec.makeMeasureSpec(width , MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            // Sets the final size and reports it, whether or not an aspect adjustment ran.
            setMeasuredDimension(width, height);
            notifySurfaceChanged(width, height);
        } else {
            // A GONE view measures its children and itself as 0x0 and reports 0x0 to
            // notifySurfaceChanged.
            measureChildren(0, 0);
            setMeasuredDimension(0, 0);
            notifySurfaceChanged(0, 0);
        }
        
    }

    /** Takes the video's size: its aspect ratio for the fitted modes, the size itself for NORMAL. */
    public void setVideoResolution(int width, int height) {
        normalWidth = width;
        normalHeight = height;
        // A height of 0 or less yields aspectRatio 0, which turns off all mode adjustment in
        // onMeasure; 1280x720 gives 1.778.
        aspectRatio = height > 0 ? width / (float) height : 0f;
        // Posting defers requestLayout to the view's message queue, so this can be called from
        // another thread.
        post(this::requestLayout);
    }

    public void setViewMode(ViewMode viewMode) {
        // Setting the same mode again does nothing; a change hands this view to a LayoutRefresher
        // posted to the main looper.
        if(this.viewMode != viewMode) {
            this.viewMode = viewMode;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new LayoutRefresher(this, this));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only INVISIBLE and GONE report a 0x0 surface size; VISIBLE reports nothing here and
        // waits for the next measure.
        switch(visibility) {
            case INVISIBLE:
                notifySurfaceChanged(0, 0);
                break;
            case GONE:
                notifySurfaceChanged(0, 0);
                break;
        }
        super.setVisibility(visibility);
        // Every child takes the same visibility, including the subtitle view.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }

    // SurfaceHolder.Callback

    @Override
    public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        log("surfaceChanged(...)"+format+":"+width+":"+height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        log("surfaceCreated(...)");
        lock.lock();
        // Signals a thread blocked in waitForSurface; the size is then read outside the lock only
        // to log it to the observer.
        surfaceState = SurfaceState.Created;
        condition.signal();
        lock.unlock();
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        synchronized (this) {
            if (null != observer)
                ((Exo2Player)observer).logDebug("videoSurfaceCreated "+width+":"+height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        log("surfaceDestroyed(...)");
        lock.lock();
        // No signal is needed here: returning to Dead makes later waitForSurface calls block until
        // the next surfaceCreated.
        surfaceState = SurfaceState.Dead;
        lock.unlock();
        synchronized (this) {
            if (null != observer)
                ((Exo2Player)observer).logDebug("videoSurfaceDestroyed "+this);
        }
    }
}
