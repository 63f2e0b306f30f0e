/*
 * Leanback row presenter that draws one recording per row. createRowViewHolder inflates and sizes
 * the row; onBindRowViewHolder fills texts, button visibility, accessibility descriptions and
 * artwork from the row's ContentData; onRowViewSelected moves focus to a button when a row is
 * selected. The displayMode field steers binding: 3 shows the title as primary text, any other
 * value moves the title style onto the secondary text, and 2 additionally derives the action
 * buttons from the recording's live state and appends the expiry date. All six buttons share one
 * click listener that is built on each bind.
 */
package app.recording.presenters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.core.ui.AnimatedButton;
import com.symerex.client.connect.core.util.FrescoImage;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import app.text.CollectionUtils;
import app.core.recordings.ActionCallback;
import app.core.recordings.RecordingActionHandler;
import app.core.recordings.RecordingState;
import app.device.DeviceCapabilities2;
import app.dictionary.StringDictionary;
import app.guide.ui.ContentUtils;
import app.guide.ui.ExpandableTextListener;
import app.guide.ui.TimeFormatter;
import app.metadata.format.MetadataFormatter;
import app.tv.cards.ContentRow;
import app.tv.cards.RecordingContentRow;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.StringUtils;
import app.tvcontroller.UiActionHandler;
import app.util.TimeUtils;

/**
 * Presenter for recording list item.
 */
public class RecordingListPresenter extends androidx.leanback.widget.RowPresenter {

    public UiFragmentInterface rowSource;
    public UiActionHandler rowCallback;
    public RecordingActionHandler recordingRules;
    /**
     * Binding only tests for 3 and 2; any other value takes the non-3 path but skips the mode-2
     * button and expiry handling.
     */
    public int displayMode = 3;
    public ActionCallback recordingStatus;

    /**
     * Caches the row's child views once per inflated row, so each bind reuses the lookups.
     */
    public static class RecordingItemViewHolder extends androidx.leanback.widget.RowPresenter.ViewHolder {
        public final TextView primaryText;
        public final TextView secondaryText;
        public final TextView tertiaryText;
        public final TextView discontinuityMessage;
        public final AnimatedButton infoButton;
        public final AnimatedButton playButton;
        public final AnimatedButton deleteButton;
        public final AnimatedButton stopButton;
        public final AnimatedButton cancelButton;
        public final AnimatedButton extendButton;
        public final ImageView imageView;
        public final TextView placeholderInfo;
        public final LinearLayout detailsContainer;

        public RecordingItemViewHolder(View itemView) {
            super(itemView);

            // The image is looked up as a SimpleDraweeView so the Fresco builder can load into it,
            // though the field keeps the plain ImageView type.
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.recording_item_image);
            primaryText = (TextView) itemView.findViewById(R.id.recording_item_primary_textview);
            secondaryText = (TextView) itemView.findViewById(R.id.recording_item_secondary_textview);
            tertiaryText = (TextView) itemView.findViewById(R.id.recording_item_tertiary_textview);
            placeholderInfo = (TextView) itemView.findViewById(R.id.image_placeholder_info);
            cancelButton = (AnimatedButton) itemView.findViewById(R.id.recording_item_cancel_btn);
            extendButton = (AnimatedButton) itemView.findViewById(R.id.recording_item_extend_btn);
            infoButton = (AnimatedButton) itemView.findViewById(R.id.recording_item_info_btn);
            playButton = (AnimatedButton) itemView.findViewById(R.id.recording_item_play_btn);
            deleteButton = (AnimatedButton) itemView.findViewById(R.id.recording_item_delete_btn);
            stopButton = (AnimatedButton) itemView.findViewById(R.id.recording_item_stop_btn);
            detailsContainer = (LinearLayout) itemView.findViewById(R.id.details_container);
            discontinuityMessage = (TextView) itemView.findViewById(R.id.recording_discontinuity_msg);
        }
    }

    public RecordingListPresenter(UiFragmentInterface rowSource, UiActionHandler callback,
                                  RecordingActionHandler recordingRules,
                                  ActionCallback recordingCallback) {
        this.rowSource = rowSource;
        this.rowCallback = callback;
        this.recordingRules = recordingRules;
        this.recordingStatus = recordingCallback;
    }

    @Override
    public androidx.leanback.widget.RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.tv_recording_list_item_presenter, parent, false);

        // Width comes from the profile cell dimension and height fills the parent row.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                (int) v.getResources().getDimension(R.dimen.tv_profile_cell_width),
                ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(lp);

        int padding = (int) v.getResources().getDimension(R.dimen.lb_browse_padding_start);
        // Only the start padding is replaced with the browse start padding; top, right and bottom
        // keep the inflated layout's values.
        v.setPadding(padding, v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom());

        RecordingItemViewHolder holder = new RecordingItemViewHolder(v);

        return holder;
    }

    @Override
    public void onBindRowViewHolder(androidx.leanback.widget.RowPresenter.ViewHolder viewHolder, Object item) {
        super.onBindRowViewHolder(viewHolder, item);

        RecordingItemViewHolder holder = (RecordingItemViewHolder) viewHolder;
        ContentData contentData;
        Recording recording = null;

        // Only RecordingContentRow items carry a Recording; a plain ContentRow leaves recording
        // null, and that null is what the completion and discontinuity checks below receive.
        if (item instanceof RecordingContentRow) {
            contentData = ((RecordingContentRow) item).contentData;
            recording = contentData.recording;
        } else {
            // Any item that is neither type fails with a ClassCastException here.
            contentData = ((ContentRow) item).contentData;
        }

        ProgramData data = contentData.programData;

        final String title;
        String subtitle1 = null;

        // Movies use name and year and hide the extend button. Every other kind uses the series
        // name with a "season/episode - title" subtitle and shows extend, which mode 2 may hide
        // again based on canExtend.
        if (ContentData.ContentType.MOVIE == contentData.contentKind) {
            title = data.name;
            subtitle1 = data.year;

            holder.extendButton.setVisibility(View.GONE);
        } else {
            title = data.series_name;
            subtitle1 = MetadataFormatter.format(contentData, "{season_and_episode} - {title}");

            holder.extendButton.setVisibility(View.VISIBLE);
        }

        if (displayMode == 3) {
            holder.primaryText.setText(title);
            holder.primaryText.setVisibility(View.VISIBLE);
        } else {
            holder.primaryText.setVisibility(View.GONE);
            // With the primary line hidden, the secondary line is given the title style so the
            // subtitle reads as the heading.
            holder.secondaryText
                    .setTextAppearance(holder.view.getContext(),
                            R.style.RecordingSecondaryDataTitleStyle);

            if (displayMode == 2) {
                // Only in mode 2 are the play, stop, extend, delete and cancel visibilities set,
                // using a RecordingState built from the content and the shared RecordingManager.
                // In other modes those buttons keep whatever visibility the view already had.
                RecordingState recordingState = new RecordingState(contentData,
                        RecordingManager.INSTANCE);

                holder.playButton.setVisibility(
                        DeviceCapabilities2.isSupported(recordingState.status) ?
                                View.VISIBLE : View.GONE);
                holder.stopButton
                        .setVisibility(recordingState.canStop() ? View.VISIBLE : View.GONE);
                holder.extendButton
                        .setVisibility(recordingState.canExtend() ? View.VISIBLE : View.GONE);

                holder.deleteButton.setVisibility(View.VISIBLE);

                holder.cancelButton.setVisibility(View.GONE);

                // Pressing left on the info button moves focus to the play button.
                holder.infoButton.setNextFocusLeftId(holder.playButton.getId());
            }
        }

        // The placeholder shows the title and is later handed to the image's
        // ExpandableTextListener.
        holder.placeholderInfo.setText(title);
        holder.placeholderInfo.setVisibility(View.VISIBLE);

        holder.secondaryText.setText(subtitle1);

        // Program times are in seconds. The 1000L literal makes the product a long, so for example
        // 3600 s becomes 3,600,000 ms without int overflow.
        final long startTimeMillis = data.start_time * 1000L;
        final long endTimeMillis = data.end_time * 1000L;

        String subtitle2 =
                TimeFormatter.formatTimeRange(startTimeMillis, endTimeMillis);

        // The expiry is appended only in mode 2, and only for a completed recording with a
        // non-zero expiry_time; otherwise the tertiary line is just the time range.
        if (displayMode == 2 && RecordingUtils.INSTANCE.isCompleted(recording) && recording.expiry_time != 0) {

            final String expire = TokenTranslationMaps.translateContentField(
                    "recording_expiration_time", contentData);
            String full = CollectionUtils.concatThreeStringsPlain(subtitle2, " ", expire);
            Spannable span = new SpannableString(full);
            // The offset locates the first occurrence of the expiry text in the joined string. For
            // example, if subtitle2 is 11 characters long, the space makes the expiry start at 12
            // and end at 12 plus its length.
            int expOffset = full.indexOf(expire);
            int expEnd = expOffset + expire.length();
            final int threshold = 3; //days
            long daysFromNow = TimeUtils.daysFromNow(recording.expiry_time * 1000L);
            // The threshold is strict: 2 days left gets the highlight colour, while 3 days does
            // not. Italics are applied in both cases.
            if (daysFromNow < threshold) {
                int color = ContentUtils.getColorCompat(holder.tertiaryText.getContext(), R.color.highlight);
                span.setSpan(new ForegroundColorSpan(color), expOffset, expEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            span.setSpan(new StyleSpan(Typeface.ITALIC), expOffset, expEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // BufferType.SPANNABLE keeps the colour and italic spans on the displayed text.
            holder.tertiaryText.setText(span, TextView.BufferType.SPANNABLE);
        } else {
            holder.tertiaryText.setText(subtitle2);
        }

        // The shared description starts as the subtitle; mode 3 replaces it with the title joined
        // to the accessibility recording label.
        String contentDescription = subtitle1;

        if (displayMode == 3) {
            contentDescription = StringUtils.join(title,
                    StringDictionary.getInstance().getText(R.string.accessibility_recording));
            // This reads the tertiary text, so it must run after tertiaryText has been set above;
            // it includes the button text, title, subtitle and time/expiry line.
            holder.infoButton
                    .setContentDescription(StringUtils.join(holder.infoButton.getText(),
                            title, subtitle1, holder.tertiaryText.getText()));
        } else {
            holder.infoButton
                    .setContentDescription(StringUtils.join(holder.infoButton.getText(),
                            subtitle1));
        }

        final boolean hasDisconMsg = RecordingUtils.INSTANCE.hasDiscontinuity(
                recording);

        // INVISIBLE rather than GONE keeps the message's layout space whether it is shown or not.
        final int visibility = hasDisconMsg ? View.VISIBLE : View.INVISIBLE;
        holder.discontinuityMessage.setVisibility(visibility);
        // The discontinuity text goes only into the description used by play, delete, stop, cancel
        // and extend; the info button's description was already set and does not include it.
        if (hasDisconMsg) {
            contentDescription = StringUtils.join(contentDescription,
                    holder.discontinuityMessage.getText().toString());
        }

        holder.playButton.setContentDescription(StringUtils.join(holder.playButton.getText(),
                contentDescription));


        holder.deleteButton.setContentDescription(StringUtils.join(holder.deleteButton.getText(),
                contentDescription));

        holder.stopButton.setContentDescription(StringUtils.join(holder.stopButton.getText(),
                contentDescription));

        holder.cancelButton.setContentDescription(StringUtils.join(holder.cancelButton.getText(),
                contentDescription));

        holder.extendButton.setContentDescription(StringUtils.join(holder.extendButton.getText(),
                contentDescription));

        // Loads the artwork at catch-up tile size in wallpaper aspect, with the title placeholder
        // handed to the controller listener.
        FrescoImage.Builder builder = new FrescoImage.Builder(holder.imageView);
        builder.setContentData(contentData);
        builder.setSizePixels(R.dimen.tv_catchup_tile_width, R.dimen.tv_catchup_tile_height);
        builder.aspect = FrescoImage.ImageAspect.WALLPAPER;
        builder.controllerListener = new ExpandableTextListener(holder.placeholderInfo, false);
        builder.apply();

        // A single listener instance, holding this presenter, the holder and the content, serves
        // all six buttons for this bind.
        ItemClickListener itemClickListener =
                new ItemClickListener(this, holder, contentData);

        holder.playButton.setOnClickListener(itemClickListener);
        holder.infoButton.setOnClickListener(itemClickListener);
        holder.deleteButton.setOnClickListener(itemClickListener);
        holder.stopButton.setOnClickListener(itemClickListener);
        holder.cancelButton.setOnClickListener(itemClickListener);
        holder.extendButton.setOnClickListener(itemClickListener);

        // Focus changes on the details container go to a ProgramFocusListener bound to this
        // presenter and holder.
        holder.detailsContainer.setOnFocusChangeListener(new ProgramFocusListener(this, holder));

    }

    @Override
    public void onRowViewSelected(androidx.leanback.widget.RowPresenter.ViewHolder viewHolder, boolean selected) {

        super.onRowViewSelected(viewHolder, selected);

        // On mobile, selection does nothing beyond the base class handling.
        if (AppManager.isMobile()) {
            return;
        }

        // In mode 2, a selected row focuses play when it is visible; otherwise, and in all other
        // modes, it focuses info. Deselection only runs the base handling.
        if (selected) {
            if (displayMode == 2) {
                RecordingItemViewHolder holder = (RecordingItemViewHolder) viewHolder;

                if (holder.playButton.getVisibility() == View.VISIBLE) {
                    holder.playButton.requestFocus();
                    return;
                }
            }

            ((RecordingItemViewHolder) viewHolder).infoButton.requestFocus();
        }
    }
}
