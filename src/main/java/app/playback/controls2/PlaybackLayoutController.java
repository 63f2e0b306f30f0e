/*
 * Positions the player overlay and its playback controls on screen. Status bar and navigation bar
 * heights are read from platform dimension resources at construction. Other methods dock the
 * overlay container a quarter of the way down the screen, slide it back to the top, fade in the
 * recycler view, switch orientation for fullscreen and restore the original view hierarchy on
 * reset. The fragment, container and view fields are public and not set by the constructor, so
 * they must be assigned before applyLayoutParams, adjustForScreen, animateShow or resetLayout
 * runs.
 */
package app.playback.controls2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.content.util.ContentUtils;
import app.core.recordings.ActionPresenter;
import app.core.logging.Logger2;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.log.event.payload.MediaStats;
import com.symerex.client.connect.mobile.playback.MobilePlaybackFragment;

public class PlaybackLayoutController implements MobilePlaybackFragment.PlaybackScreen {
    public Activity activity;
    public View mainLayout;
    public FrameLayout frameLayout;
    public RecyclerView recyclerView;
    public PlaybackLayoutListener listener;
    public MobilePlaybackFragment fragment;
    public FrameLayout overlayFrame;
    /** The player's video surface (playback_video_view). */
    public View videoView;
    public ViewGroup overlayContainer;
    public ViewGroup container;
    /**
     * Pixels, read once at construction; 0 if the platform has no such dimension. resetLayout
     * applies it as the main layout's top padding.
     */
    public int statusBarHeight;
    /**
     * Pixels; tablets read the landscape dimension. resetLayout applies it as bottom padding.
     */
    public int navBarHeight;

    public ActionPresenter actionPresenter;

    public PlaybackLayoutController(Activity activity, PlaybackLayoutListener listener, ActionPresenter actionPresenter) {
        this.activity = activity;
        mainLayout = activity.findViewById(R.id.main_layout);
        this.listener = listener;
        // getStatusBarHeight reads the activity field, so activity must already be assigned.
        statusBarHeight = getStatusBarHeight();
        Resources resources = this.activity.getResources();
        int resourceId = resources.getIdentifier(AppManager.isTablet() ? "navigation_bar_height_landscape" : "navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, so the height falls back to 0.
        navBarHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        this.actionPresenter = actionPresenter;
    }

    /**
     * Docked, the controls holder wraps its content with a top margin of a quarter of screen
     * height plus inline player height. Example: with a 2000 px screen and a 600 px inline player,
     * limit is 2600 and the top margin is 650. Undocked, the holder fills its parent and centers
     * its children vertically.
     */
    public final void applyLayoutParams(boolean dock) {
        int height = 0;
        int limit = 0;

        // Does nothing until the controls view, its holder and the presenter all exist.
        if (fragment.controlsView == null ||
                fragment.controlsView.getPlaybackControlsHolder() == null ||
                fragment.controlsPresenter == null) {
            return;
        }

        // get the height of the screen
        DisplayMetrics metrics = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;

        ViewGroup.LayoutParams params;

        if (dock) {
            limit = height + (int) fragment.getResources().getDimension(R.dimen.inline_player_height);
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) params).topMargin = (int) (limit * .25);
        } else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((RelativeLayout) fragment.controlsView.getPlaybackControlsHolder()).setGravity(Gravity.CENTER_VERTICAL);
        }

        fragment.controlsView.getPlaybackControlsHolder().setLayoutParams(params);
    }

    /**
     * Gives the overlay container the inline player height, then, after the next layout, moves it
     * down a quarter of the screen height and docks the controls. Example: on a 2000 px tall
     * screen the container moves to y = 500 over 250 ms.
     */
    public void adjustForScreen() {
        int totalHeight;

        // get the height of the screen
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        totalHeight = metrics.heightPixels;
        // Copied into a final local so the anonymous listener can capture it.
        final int height = totalHeight;

        // set the new height of the container
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.inline_player_height));
        overlayContainer.setLayoutParams(params);

        overlayContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Unregistered at once, so the move runs only for the first layout pass
                        // after the size change.
                        overlayContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int movingY = (int) (height * .25);
                        // withLayer renders the container on a hardware layer only while this
                        // animation runs.
                        overlayContainer.animate().withLayer().y(movingY).setDuration(250);
                        applyLayoutParams(true);
                    }
                });
    }

    /**
     * Fullscreen locks to landscape, following the sensor; leaving fullscreen lets ContentUtils
     * pick the orientation.
     */
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            // landscape, following the sensor
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            ContentUtils.applyScreenOrientation(activity);
        }
    }

    /**
     * Animate to show the video overlay panel
     */
    public final void animateShow() {
        // On mobile, status-bar top padding is applied before anything moves. The overlay slides
        // to y = 0 with the default animator duration. When a recycler view exists, it fades in
        // during the slide.
        if (AppManager.isMobile() && mainLayout != null) {
            mainLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(overlayContainer, "y", 0f);

        AnimatorSet scaleDown = new AnimatorSet();
        if (recyclerView != null) {
            scaleDown.playTogether(slideUp, createFadeAnimator());
        } else {
            scaleDown.play(slideUp);
        }
        scaleDown.start();
    }

    /**
     * Create an alpha animator with listener
     *
     * @return ValueAnimator
     */
    public final ValueAnimator createFadeAnimator() {
        // Alpha runs from 0 to 1 over 250 ms; the recycler view's visibility is set to VISIBLE
        // only in onAnimationEnd, after alpha reaches 1.
        ValueAnimator colorAnim = ObjectAnimator.ofFloat(recyclerView, "alpha", 0f, 1f);
        colorAnim.setDuration(250);
        colorAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        });

        return colorAnim;
    }

    /**
     * Get the status bar height
     *
     * @return int
     */
    public final int getStatusBarHeight() {
        // Stays 0 when the platform has no status_bar_height dimension.
        int result = 0;
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Records a user close with detail player_closed in the shared media stats on every call. It
     * returns true, after dropping the recycler view's scroll listeners, only when a fragment is
     * set and its playback is active.
     */
    public boolean onPlayerClosed() {
        MediaStats mediaStats = Logger2.getInstance().mediaStats;
        mediaStats.VideoEndReason = MediaStats.EndReason.USER.toString();
        mediaStats.VideoEndReasonDetail = "player_closed";
        if (fragment != null && fragment.isPlaybackActive()) {
            if (recyclerView != null) {
                recyclerView.clearOnScrollListeners();
            }
            return true;
        }
        return false;
    }

    /**
     * Reset to the original layout
     */
    public final void resetLayout() {
        // Moves frameLayout out of the overlay frame and back into container, hides the overlay
        // frame and restores the status-bar and navigation-bar padding on the main layout.
        overlayFrame.removeView(frameLayout);
        overlayFrame.setVisibility(View.GONE);

        // Skips the add when frameLayout already sits in container; addView throws
        // IllegalStateException for a child that still has a parent.
        if (frameLayout.getParent() != container) {
            container.addView(frameLayout);
        }
        mainLayout.setPadding(0, statusBarHeight, 0, navBarHeight);
    }

    public interface PlaybackLayoutListener {
        /** Milliseconds the screen's player waits before it retries a failed playback. */
        int getRetryDelay();
    }
}
