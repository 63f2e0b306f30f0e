package e.a.a.a.d.seriesdetail;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;

import app.device.DeviceCapabilities2;
import app.di.AppComponent2;
import app.ui.contentinfo.ContentInfoBinder;
import app.ui.contentinfo.ContentInfoView;
import app.recording.seasons.ChannelContentLoader;
import tv.client.connect.app.core.playback.PlaybackStatus;
import app.core.recordings.ActionButtonBinder;
import app.core.content.TileMapper;
import app.dictionary.StringDictionary;
import app.detail.child.ModuleCallbacks;
import app.detail.child.Presenter;
import app.detail.child.PresenterDefaults;

import java.util.Objects;

/**
 * A {@link Presenter} creating the highest-level view of a series detail page.
 *
 */
public class SeriesInfoPresenter implements Presenter {

    /** The {@link ModuleCallbacks} associated with this {@link SeriesInfoPresenter}. */
    public ModuleCallbacks host;

    /** The binder for the record button of this series. */
    public ActionButtonBinder recordingBadger;

    /** The framework class for binding standard content information to an {@link SeriesInfoViewHolder}. */
    public ContentInfoBinder infoBinder = new ContentInfoBinder();

    /**
     * Constructs a new {@link SeriesInfoPresenter}.
     *
     * @param inBadger The binder for the record button.
     */
    public SeriesInfoPresenter(ActionButtonBinder inBadger) {
        recordingBadger = inBadger;
    }

    @Override
    public void bindViewHolder(Object model, RecyclerView.ViewHolder holderView, Activity context, TileMapper tileMapper) {
        ChannelContentLoader source = (ChannelContentLoader) model;
        SeriesInfoPresenter.SeriesInfoViewHolder holder = (SeriesInfoPresenter.SeriesInfoViewHolder) holderView;
        // The hosting Activity must implement ModuleCallbacks, or this cast throws
        // ClassCastException.
        host = (ModuleCallbacks) context;
        ContentData currentDetails = source.content;

        // Fill in the majority of the series UI
        infoBinder.bind(holder, source);

        // Show a button to play the most recent episode when it can be played
        ContentData latest = source.latestEpisode;
        // With no latest episode the play button is hidden; it is also hidden when the device
        // cannot play it, so a recycled holder never keeps a stale button.
        if (latest != null) {
            ((AppComponent2.ApiComponent) AppManager.dependencies).getStreamingController();
            // Fails fast with NullPointerException if no player controller is available, before
            // playability is checked.
            Objects.requireNonNull(((AppComponent2.ApiComponent) AppManager.dependencies).getPlayerController());
            // Playback status is refreshed before canPlay so the check sees current state.
            PlaybackStatus.instance.refresh();
            if (DeviceCapabilities2.isPlayable(latest)) {
                // Add/show the play button with a click listener for playing
                holder.playButton.setVisibility(View.VISIBLE);
                holder.playButton.setOnClickListener(new PlayLatestClickListener(this, source));
            } else {
                holder.playButton.setVisibility(View.GONE);
            }
        } else {
            // Hide the play button
            holder.playButton.setVisibility(View.GONE);
        }

        // The record button is bound when the series is recordable or already recorded; otherwise
        // it keeps whatever state a previous bind gave it.
        if (source.recordable || RecordingUtils.INSTANCE.isSeriesRecorded(currentDetails.imageUrl)) {
            // currentDetails must be non-null here; source.content is dereferenced without a
            // check.
            recordingBadger.bind(holder.recordButton, currentDetails, 1);
        }
        // A new listener is set on every bind, replacing the one from any earlier bind of this
        // holder.
        holder.seeMoreView.setOnClickListener(new SeeMoreClickListener(this, currentDetails));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.series_info, parent, false);
        return new SeriesInfoPresenter.SeriesInfoViewHolder(view);
    }

    @Override
    public void attachViewHolder(RecyclerView.ViewHolder holder) {
        SeriesInfoPresenter.SeriesInfoViewHolder viewHolder = (SeriesInfoPresenter.SeriesInfoViewHolder) holder;
    }

    @Override
    public void unbindViewHolder(RecyclerView.ViewHolder holder) {
        SeriesInfoPresenter.SeriesInfoViewHolder viewHolder = (SeriesInfoPresenter.SeriesInfoViewHolder) holder;
        int flags = SeriesInfoPresenter.SeriesInfoViewHolder.DEFAULT_FLAG;
        Objects.requireNonNull(viewHolder);
    }

    @Override
    public boolean shouldSaveState() {
        return PresenterDefaults.isSelectionEnabled(this);
    }

    @Override
    public int getSpanCount() {
        return PresenterDefaults.getFallbackPosition(this);
    }

    /**
     * This is a {@link RecyclerView.ViewHolder} for the high level of a series detail page.
     */
    public static class SeriesInfoViewHolder extends RecyclerView.ViewHolder implements ContentInfoView {

        /** The default paint flags. **/
        public static final int DEFAULT_FLAG = 0;

        /** The {@link StringDictionary} used to acquire localized text for the detail page. **/
        public StringDictionary localizer = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();

        /** The title view for the detail page. */
        public TextView titleView;

        /** The main description text view for the detail page. */
        public TextView descriptionView;

        /** The container view in which the description appears. */
        public View descriptionArea;

        /** The text view showing the cast/crew for the detail page. */
        public TextView crewView;

        /** The text view showing general information on the detail page. */
        public TextView generalInfoView;

        /** The main image view for the detail page. */
        public ImageView primaryImage;

        /** The network logo image shown on the detail page. */
        public ImageView networkLogo;

        /** The poster image shown on the detail page. */
        public ImageView posterImage;

        /** The text view showing "More detail" for the detail page. */
        public TextView seeMoreView;

        /** A placeholder text view. */
        public TextView placeholderView;

        public Button recordButton;

        public Button playButton;

        /**
         * Constructs a new {@link SeriesInfoViewHolder}.
         *
         * @param view The root {@link View} for the viewholder to manage.
         */
        public SeriesInfoViewHolder(View view) {
            super(view);
            networkLogo = (ImageView) view.findViewById(R.id.img_network_logo);
            titleView = (TextView) view.findViewById(R.id.info_module_title);
            generalInfoView = (TextView) view.findViewById(R.id.series_info_module_general_info);
            descriptionArea = view.findViewById(R.id.info_module_description_area);
            descriptionView = (TextView) view.findViewById(R.id.info_module_description);
            crewView = (TextView) view.findViewById(R.id.info_module_crew);
            primaryImage = (ImageView) view.findViewById(R.id.primary_detail_image);
            posterImage = (ImageView) view.findViewById(R.id.info_module_poster_image);
            seeMoreView = (TextView) view.findViewById(R.id.info_module_see_more);
            recordButton = (Button) view.findViewById(R.id.btn_record);
            playButton = (Button) view.findViewById(R.id.btn_play);
            // The label comes from the shared string dictionary once at construction, not per
            // bind.
            playButton.setText(localizer.getText(R.string.play_most_recent_button_title));

            // This view is created in code and never added to the layout.
            placeholderView = new TextView(view.getContext());
            ViewGroup.LayoutParams widthParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            placeholderView.setLayoutParams(widthParams);

            // Load in image size from resources
            Resources res = view.getResources();
            int width = res.getInteger(R.integer.poster_image_width);
            int height = res.getInteger(R.integer.poster_image_height);
        }

        @Override
        public TextView getDescription() {
            return descriptionView;
        }

        @Override
        public ImageView getPrimaryImage() {
            return primaryImage;
        }

        @Override
        public TextView getSeeMore() {
            return seeMoreView;
        }

        @Override
        public TextView getTitle() {
            return titleView;
        }

        @Override
        public TextView getCrew() {
            return crewView;
        }

        @Override
        public ImageView getPosterImage() {
            return posterImage;
        }

        @Override
        public View getDescriptionArea() {
            return descriptionArea;
        }

        @Override
        public TextView getGeneralInfo() {
            return generalInfoView;
        }

        @Override
        public ImageView getNetworkLogo() {
            return networkLogo;
        }
    }
}
