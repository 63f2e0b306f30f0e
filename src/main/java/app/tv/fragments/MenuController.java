package app.tv.fragments;

import android.os.Handler;
import android.os.Looper;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import app.content.util.ContentUtils;
import app.epg.guide.ChannelItem;
import app.tiles.playback.PlaybackLauncher;
import app.tvcontroller.UiActionHandler;
import e.a.a.a.a.details.RowsGridFragment;

/**
 * The main navigation's rows (menu row 0, recently watched row 1): marks which row is active, and
 * previews a channel in the background once its card has kept the focus for a moment.
 */
public class MenuController {
    public final Presenter cardPresenter;
    public final UiFragmentInterface uiFragmentInterface;
    public final UiActionHandler channelInterface;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Presenter.ViewHolder previewViewHolder;
    public ChannelItem previewChannel;

    /** Plays the focused channel behind the menu, without taking the screen. */
    public final Runnable previewRunnable = new Runnable() {
        @Override
        public void run() {
            ChannelItem channel = previewChannel;
            if (channel != null) {
                app.connect.client.tv.ui.player.PlayerState.previewMode = true;
                PlaybackLauncher.playContentWithFlag(ContentUtils.fromChannel(channel), uiFragmentInterface, channelInterface, false);
            }
        }
    };

    public MenuController(Presenter cardPresenter, UiFragmentInterface uiFragmentInterface, UiActionHandler channelInterface) {
        this.cardPresenter = cardPresenter;
        this.uiFragmentInterface = uiFragmentInterface;
        this.channelInterface = channelInterface;
    }

    public void cancelPreview() {
        handler.removeCallbacks(previewRunnable);
        app.connect.client.tv.ui.player.PlayerState.previewMode = false;
        previewViewHolder = null;
        previewChannel = null;
    }

    /**
     * Marks the active row (recently watched, or else the menu row) as activated and the others
     * not, so that their views show which row has the focus.
     */
    public void updateRowStates(ArrayObjectAdapter adapter, RowsGridFragment grid, boolean recentlyWatchedActive) {
        int active = recentlyWatchedActive ? 1 : 0;
        for (int i = 0; i < adapter.size(); i++) {
            RowPresenter.ViewHolder holder = grid.getRowViewHolder(i);
            if (holder != null) {
                holder.view.setActivated(i == active);
            }
        }
    }
}
