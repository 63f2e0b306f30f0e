/*
 * Leanback row presenter for record-option rows. Each bound row gets a click listener that
 * dispatches a recording action for its content, accessibility text from
 * RecordingAccessibilityBinder, and a taller height when the program is airing now. Selection
 * switches between the focused and gray title colour and between zoomed and normal text sizes, and
 * shows the image button only on the selected row.
 */
package app.recording.presenters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.core.recordings.CardViewHolder;
import app.playback.overlay.RecordOptionRow;
import app.recording.RecordingAccessibilityBinder;
import app.tv.cards.ContentRow;
import app.tv.cards.RecordingContentRow;
import app.tv.fragments.UiFragmentInterface;

public class RecordingOptionsPresenter extends androidx.leanback.widget.RowPresenter
{
    public UiFragmentInterface rowSource;
    /**
     * Read by RecordingItemClickListener at each click; when it is null, row clicks do nothing.
     */
    public RecordingView presenterCallback;

    public RecordingOptionsPresenter(UiFragmentInterface rowSource, RecordingView presenterCallback) {
        this.rowSource = rowSource;
        this.presenterCallback = presenterCallback;
    }

    /**
     * Exposes its views through the CardViewHolder getters; note that getImageView returns the
     * logo view, not the image button.
     */
    public static class OptionsViewHolder extends androidx.leanback.widget.RowPresenter.ViewHolder implements CardViewHolder
    {
        public TextView titleView;
        public TextView subtitleView;
        public Button imageButton;
        public RelativeLayout contentLayout;
        public ImageView logoView;
        public TextView ratingView;
        public TextView qualityView;

        public OptionsViewHolder (View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.record_asset_option_title);
            subtitleView = (TextView) itemView.findViewById(R.id.record_asset_option_subtitle);
            imageButton = (Button) itemView.findViewById(R.id.record_asset_image);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
            logoView = (ImageView) itemView.findViewById(R.id.asset_logo);
            ratingView = (TextView) itemView.findViewById(R.id.rating_indicator);
            qualityView = (TextView) itemView.findViewById(R.id.quality_indicator);
        }

        @Override
        public View getRootView() {
            return view;
        }

        @Override
        public RelativeLayout getContentLayout() {
            return contentLayout;
        }

        @Override
        public TextView getSubtitleView() {
            return subtitleView;
        }

        @Override
        public ImageView getImageView() {
            return logoView;
        }

        @Override
        public TextView getQualityView() {
            return qualityView;
        }

        @Override
        public TextView getRatingView() {
            return ratingView;
        }

        @Override
        public TextView title() {
            return titleView;
        }
    }

    @Override
    public androidx.leanback.widget.RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        // Inflation is delegated to RecordOptionRow. The padding then sets equal left and right
        // values and replaces any top and bottom padding with zero.
        View view = RecordOptionRow.inflateRecordOption(parent);

        int padding = (int) view.getResources().getDimension(R.dimen.record_asset_options_row_left_right_padding);
        view.setPadding(padding, 0, padding, 0);

        return new OptionsViewHolder(view);
    }

    @Override
    public void onBindRowViewHolder(androidx.leanback.widget.RowPresenter.ViewHolder viewHolder, Object item) {
        super.onBindRowViewHolder(viewHolder, item);
        OptionsViewHolder holder = (OptionsViewHolder) viewHolder;

        ContentData contentData;

        // ContentRow is checked first; any other item is cast to RecordingContentRow and fails
        // with a ClassCastException if it is neither.
        if(item instanceof ContentRow) {
            contentData = ((ContentRow)item).contentData;
        } else {
            contentData = ((RecordingContentRow)item).contentData;
        }
        // A new PlayerStateListener is created on each bind and passed as the ActionCallback for
        // this row's clicks.
        PlayerStateListener callback = new PlayerStateListener(this);
        holder.view.setOnClickListener(new RecordingItemClickListener(this, contentData, callback));

        RecordingAccessibilityBinder desc = new RecordingAccessibilityBinder();
        desc.bindRecordOption(holder, contentData);

        Resources res = holder.view.getResources();
        int rowHeight;

        // The taller subtitle height applies only when programData exists and the program is
        // airing now. Null programData short-circuits to the standard height without calling
        // isAiringNow.
        if (contentData.programData != null && contentData.isAiringNow()) {
            rowHeight = (int) res.getDimension(R.dimen.record_asset_options_row_height_subtitle);
        } else {
            rowHeight = (int) res.getDimension(R.dimen.record_asset_options_row_height);
        }

        // Width fills the parent; the content layout's params are replaced on every bind, so a
        // recycled row never keeps the previous height.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);

        holder.contentLayout.setLayoutParams(params);
    }

    @Override
    public void onRowViewSelected(androidx.leanback.widget.RowPresenter.ViewHolder viewHolder, boolean selected) {
        super.onRowViewSelected(viewHolder, selected);

        OptionsViewHolder holder = (OptionsViewHolder) viewHolder;

        Context context = holder.view.getContext();
        Resources resources = context.getResources();

        // Selected rows use the focused-state colour resource; unselected rows fall back to plain
        // gray.
        int textColor = selected ? androidx.core.content.ContextCompat.getColor(context, R.color.non_selected_text_color_focused_state) : Color.GRAY;

        holder.titleView.setTextColor(textColor);

        // getDimension returns pixels, so the size is passed to setTextSize in pixel units.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(selected ?
                R.dimen.playback_options_row_zoom_title_text_size :
                R.dimen.playback_options_row_title_text_size));

        holder.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(selected ?
                R.dimen.playback_options_row_zoom_sub_title_text_size :
                R.dimen.playback_options_row_sub_title_text_size));

        // INVISIBLE keeps the button's layout space, so the row's layout does not change between
        // states.
        holder.imageButton.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // Only on selection does the row view take focus and send an accessibility event;
        // deselection does not clear focus here.
        if(selected) {
            holder.view.requestFocus();
            holder.view.sendAccessibilityEvent(8);
        }
    }
}
