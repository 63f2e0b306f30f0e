/*
 * Presenter for playback option rows in a RecyclerView. createViewHolder inflates a row and wraps
 * it in a PlaybackOptionHolder, which looks up its views once. bindViewHolder treats the model as
 * ContentData and derives the in-home flag from whether it is airing now. It then builds a fresh
 * ProgramPlaybackAdapter for each bind, which fills the row and handles its clicks. The enabled
 * flag is passed to every adapter it creates.
 */
package app.playback.controls2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.playback.overlay.OptionRowHolder;
import app.playback.overlay.PlaybackOptionRow;
import app.detail.child.Presenter;
import app.detail.child.PresenterDefaults;
import app.core.content.TileMapper;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

/**
 * Presenter implementation to bind and represent playback option entities in the playback
 * recyclerview.
 */
public class PlaybackOptionDelegate implements
  Presenter {

    /**
     * Read at each bind, so a change affects rows bound afterwards, not rows already on screen.
     */
    public boolean enabled;

    public PlaybackOptionDelegate(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void bindViewHolder(Object model, RecyclerView.ViewHolder holder, final Activity activity,
                               TileMapper mapper) {
        ContentData content = (ContentData) model;
        PlaybackOptionHolder playbackOptionHolder = (PlaybackOptionHolder) holder;
        // Content airing now counts as in home. The same flag goes to both bindOption and the
        // click listener, so the displayed row and the click handling agree.
        final boolean inHome = content.isAiringNow();
        // A new adapter is made per bind. The row's click listener holds it, so it lives as long
        // as that listener stays set.
        final ProgramPlaybackAdapter adapter = new ProgramPlaybackAdapter(activity, enabled);
        adapter.bindOption(playbackOptionHolder, inHome, content);
        // The listener is set on every bind, replacing the one a recycled holder kept from its
        // previous content.
        playbackOptionHolder.itemView.setOnClickListener(new ContentClickListener(adapter, content, inHome));
    }

    @Override
    public void attachViewHolder(RecyclerView.ViewHolder holder) {
        PlaybackOptionHolder playbackOptionHolder = (PlaybackOptionHolder) holder;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Ids missing from the inflated layout leave the matching holder fields null.
        View view = PlaybackOptionRow.inflateOption(parent);
        return new PlaybackOptionHolder(view);
    }

    @Override
    public void unbindViewHolder(RecyclerView.ViewHolder holder) {
        PlaybackOptionHolder playbackOptionHolder = (PlaybackOptionHolder) holder;
    }

    @Override
    public boolean shouldSaveState() {
        // The answer comes from the shared presenter defaults for this presenter rather than being
        // decided here.
        return PresenterDefaults.isSelectionEnabled(this);
    }

    @Override
    public int getSpanCount() {
        // The span count is likewise taken from the shared defaults, as
        // PresenterDefaults.getFallbackPosition returns it for this presenter.
        return PresenterDefaults.getFallbackPosition(this);
    }

    /**
     * ViewHolder for programs in the playback recyclerview.
     */
    public static class PlaybackOptionHolder extends RecyclerView.ViewHolder implements OptionRowHolder {

        /**
         * These views are looked up once per holder and reused across every bind of recycled rows.
         */
        public TextView titleText;
        public TextView subtitleText;
        public TextView discontinuityText;
        public TextView startTimeText;
        public ImageView assetLogo;
        public ProgressBar progressBar;
        public Button inHomeButton;
        public View contentLayout;
        public TextView ratingIndicator;
        public TextView qualityIndicator;

        public PlaybackOptionHolder(View view) {
            super(view);

            titleText = view.findViewById(R.id.playback_option_title);
            subtitleText = view.findViewById(R.id.playback_option_subtitle);
            discontinuityText = view.findViewById(R.id.discontinuity_recording_text);
            startTimeText = view.findViewById(R.id.playback_option_start_time_text);
            progressBar = view.findViewById(R.id.playback_option_progressbar);
            inHomeButton = view.findViewById(R.id.playback_option_in_home);
            ImageButton playButton = view.findViewById(R.id.play_image_btn);
            View separator = view.findViewById(R.id.separator);
            assetLogo = view.findViewById(R.id.asset_logo);
            contentLayout = view.findViewById(R.id.content_layout);
            ratingIndicator = view.findViewById(R.id.rating_indicator);
            qualityIndicator = view.findViewById(R.id.quality_indicator);
        }

        /**
         * The getters map this holder's views onto the OptionRowHolder roles. Several roles are
         * served by views with different names.
         */
        @Override
        public ProgressBar getProgressBar() {
            return progressBar;
        }

        @Override
        public Button getActionButton() {
            return inHomeButton;
        }

        /**
         * The root role is the content layout inside the row, not the holder's itemView.
         */
        @Override
        public View getRootView() {
            return contentLayout;
        }

        @Override
        public TextView getSubtitleView() {
            return subtitleText;
        }

        @Override
        public ImageView getImageView() {
            return assetLogo;
        }

        @Override
        public TextView getQualityView() {
            return qualityIndicator;
        }

        @Override
        public TextView getRatingView() {
            return ratingIndicator;
        }

        /**
         * The HD tag role is served by the discontinuity recording text view.
         */
        @Override
        public TextView getHdTagView() {
            return discontinuityText;
        }

        @Override
        public TextView getCatchupView() {
            // The catchup role is served by the start time text view.
            return startTimeText;
        }

        @Override
        public TextView title() {
            return titleText;
        }
    }

}
