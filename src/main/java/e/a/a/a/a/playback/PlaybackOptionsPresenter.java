/*
 * Leanback row presenter for playback option rows. It inflates the option view and wraps it in a
 * view holder that exposes its widgets through OptionRowHolder. Content binding is delegated to a
 * ChannelCardPresenter. Selection changes restyle the row (colors, zoomed text sizes, play button
 * visibility) and move focus to it. Items may be a ContentRow or an OptionRow; both supply content
 * data and a playable flag.
 */
package e.a.a.a.a.playback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.playback.overlay.OptionRowHolder;
import app.playback.overlay.PlaybackOptionRow;
import app.tvcontroller.UiActionHandler;
import app.tv.cards.ContentRow;
import app.connect.client.tv.ui.cards.OptionRow;
import app.tv.fragments.UiFragmentInterface;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

/**
 * Presenter for the playback option rows
 */
public class PlaybackOptionsPresenter
        extends androidx.leanback.widget.RowPresenter {
    /**
     * Performs the actual binding of content into the holder; it is created once per presenter
     * from the host, the action handler and the constructor's playable flag.
     */
    public ChannelCardPresenter delegate;

    public PlaybackOptionsPresenter(UiFragmentInterface host,
                                    UiActionHandler actionHandler, boolean isPlayable) {
        this.delegate = new ChannelCardPresenter(host, actionHandler, isPlayable);
    }

    @Override
    public androidx.leanback.widget.RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        // The inflated option view is the row root; its horizontal padding is read as a pixel
        // dimension and truncated to int, and its vertical padding is zero.
        View option = PlaybackOptionRow.inflateOption(parent);

        //Apply the left and right padding of the options row
        option.setPadding((int) option.getResources().getDimension(
                        R.dimen.playback_options_row_left_right_padding), 0,
                (int) option.getResources().getDimension(R.dimen.playback_options_row_left_right_padding), 0);

        return new PlaybackOptionsViewHolder(option);
    }

    @Override
    public void onBindRowViewHolder(androidx.leanback.widget.RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        PlaybackOptionsViewHolder pViewHolder = (PlaybackOptionsViewHolder) holder;
        // Any item that is not a ContentRow is cast to OptionRow, so an item of another type
        // throws ClassCastException here.
        ContentData content = item instanceof ContentRow ? ((ContentRow) item).contentData : ((OptionRow) item).contentData;
        // The playable flag passed to bindOption comes from the item, not from the flag given to
        // the constructor.
        boolean isPlayable = item instanceof ContentRow ? ((ContentRow) item).isPlayable : ((OptionRow) item).isPlayable;
        delegate.bindOption(pViewHolder, isPlayable, content);
    }

    /**
     * On focus, enlarge the texts of the row
     * and on focus loss, set them back
     *
     * @param holder   holder
     * @param selected true if the row is focused
     */
    @Override
    public void onRowViewSelected(androidx.leanback.widget.RowPresenter.ViewHolder holder, boolean selected) {
        super.onRowViewSelected(holder, selected);

        PlaybackOptionsViewHolder playbackOptionsViewHolder = (PlaybackOptionsViewHolder) holder;
        Context context = playbackOptionsViewHolder.titleText.getContext();
        Resources res = context.getResources();

        // The subtitle's tag marks a catch-up option; when set it must be a Boolean, and a missing
        // tag counts as false.
        boolean isCatchupOption = playbackOptionsViewHolder.subtitleText.getTag() != null && (Boolean)
                playbackOptionsViewHolder.subtitleText.getTag();

        // Both colors default to gray for an unselected row. For example, an unselected catch-up
        // row keeps a gray title but gets the focused color on its subtitle.
        int textColor = Color.GRAY;
        int subTitleTextColor = Color.GRAY;

        // In home
        playbackOptionsViewHolder.inHomeButton.setBackgroundColor(selected ? Color.WHITE : Color.GRAY);

        // The title switches to the focused color only when the row is selected, whatever the
        // catch-up tag says.
        if (selected) {
            textColor = androidx.core.content.ContextCompat.getColor(context, R.color.non_selected_text_color_focused_state);
        }
        if (selected || isCatchupOption) {
            subTitleTextColor = androidx.core.content.ContextCompat.getColor(context, R.color.non_selected_text_color_focused_state);
        }

        // Text color
        playbackOptionsViewHolder.titleText.setTextColor(textColor);

        //Set text sizes
        playbackOptionsViewHolder.titleText
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(selected ? R.dimen.playback_options_row_zoom_title_text_size : R.dimen.playback_options_row_title_text_size));

        // Sizes toggle between the zoom and normal dimensions; getDimension returns pixels, which
        // matches COMPLEX_UNIT_PX.
        playbackOptionsViewHolder.subtitleText
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(selected ? R.dimen.playback_options_row_zoom_sub_title_text_size : R.dimen.playback_options_row_sub_title_text_size));

        playbackOptionsViewHolder.subtitleText.setTextColor(subTitleTextColor);

        //update ui components as per playback state

        // Check if the in home button is hidden
        boolean inHome = playbackOptionsViewHolder.inHomeButton.getVisibility() == View.INVISIBLE;
        // The play button shows only when the row is selected and the in-home button is INVISIBLE.
        // A GONE in-home button counts as not in home, so the play button stays hidden.
        playbackOptionsViewHolder.playImageButton.setVisibility(selected && inHome ? View.VISIBLE : View.INVISIBLE);

        // Start time
        playbackOptionsViewHolder.startTimeText
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, res
                        .getDimension(selected ? R.dimen.playback_options_row_zoom_sub_title_text_size
                                : R.dimen.playback_options_row_sub_title_text_size));

        // Discontinuity
        playbackOptionsViewHolder.discontinuityText
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(selected ? R.dimen.playback_options_row_zoom_sub_title_text_size
                        : R.dimen.playback_options_row_sub_title_text_size));

        // The discontinuity text follows the title color rather than the subtitle color, so it
        // stays gray on unselected catch-up rows.
        playbackOptionsViewHolder.discontinuityText.setTextColor(textColor);

        if (selected) {
            // Only selection moves focus to the row view and sends the accessibility event;
            // deselection leaves focus where it is.
            playbackOptionsViewHolder.view.requestFocus();
            playbackOptionsViewHolder.view.sendAccessibilityEvent(8);
        }
    }

    /**
     * View holder that looks up each option widget once by id and returns them through the
     * OptionRowHolder getters, so shared binding code can fill the row without knowing this
     * layout.
     */
    public static class PlaybackOptionsViewHolder extends androidx.leanback.widget.RowPresenter.ViewHolder implements OptionRowHolder {

        public TextView titleText;

        public Button inHomeButton;

        public TextView subtitleText;

        public TextView discontinuityText;

        public TextView startTimeText;

        public ProgressBar progressBar;

        public ImageButton playImageButton;

        public ImageView assetLogo;

        public View contentLayout;

        public TextView ratingIndicator;

        public TextView qualityIndicator;


        public PlaybackOptionsViewHolder(View view) {
            super(view);

            titleText = view.findViewById(R.id.playback_option_title);
            subtitleText = view.findViewById(R.id.playback_option_subtitle);
            discontinuityText = view.findViewById(R.id.discontinuity_recording_text);
            startTimeText = view.findViewById(R.id.playback_option_start_time_text);
            progressBar = view.findViewById(R.id.playback_option_progressbar);
            inHomeButton = view.findViewById(R.id.playback_option_in_home);
            playImageButton = view.findViewById(R.id.play_image_btn);
            view.findViewById(R.id.separator);

            assetLogo = view.findViewById(R.id.asset_logo);

            contentLayout = view.findViewById(R.id.content_layout);

            ratingIndicator = view.findViewById(R.id.rating_indicator);

            qualityIndicator = view.findViewById(R.id.quality_indicator);
        }

        @Override
        public TextView title() {
            return titleText;
        }

        @Override
        public ProgressBar getProgressBar() {
            return progressBar;
        }

        /**
         * The in-home button is the widget returned as the row's action button.
         */
        @Override
        public Button getActionButton() {
            return inHomeButton;
        }

        @Override
        public View getRootView() {
            // The root reported to binding code is the content layout, not the holder's whole
            // view.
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

        @Override
        public TextView getHdTagView() {
            // The HD tag slot maps to the discontinuity text view, so binding code writing an HD
            // tag fills that view.
            return discontinuityText;
        }

        @Override
        public TextView getCatchupView() {
            // The catch-up slot maps to the start time text view.
            return startTimeText;
        }
    }
}
