package app.media.engine.view;

import android.view.View;
import com.google.android.exoplayer2.ui.SubtitleView;

public final class SubtitleHideTask implements Runnable {
    public final SubtitleView subtitleView;

    public SubtitleHideTask(SubtitleView subtitleView) {
        this.subtitleView = subtitleView;
    }

    @Override
    public final void run() {
        // Invisible, so the view keeps its layout space and showing it does not shift the layout.
        this.subtitleView.setVisibility(View.INVISIBLE);
    }
}
