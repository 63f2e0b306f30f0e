/*
 * Binds rows of a record-options list and turns a tap on a row into a record action. Binding hands
 * the holder and content to an accessibility binder, then attaches a click listener that carries
 * this binder, the content and the activity. The static isNavigating flag is shared by every
 * instance and every row. The click listener sets it, and it is cleared when entitlement fails or
 * when the action's completion callback runs, so taps on any row are ignored in between.
 */
package app.recordings.ui.options;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.core.content.TileMapper;
import app.core.recordings.ActionCallback;
import app.core.recordings.ActionPresenter;
import app.core.recordings.CardViewHolder;
import app.detail.child.Presenter;
import app.detail.child.PresenterDefaults;
import app.playback.overlay.RecordOptionRow;
import app.recording.RecordingAccessibilityBinder;

public class RecordAssetBinder implements Presenter {
    // Set while a clicked record action is being handled, so further clicks are ignored
    public static boolean isNavigating = false;
    /**
     * Optional caller callback; the completion listener forwards success and status to it only
     * when it is non-null.
     */
    public ActionCallback playerListener;
    /**
     * Handed to the recording delegate that is built on each click.
     */
    public ActionPresenter presenter;

    public RecordAssetBinder(ActionPresenter actionPresenter, ActionCallback actionCallback) {
        this.presenter = actionPresenter;
        this.playerListener = actionCallback;
    }

    @Override
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder viewHolder, Activity activity, TileMapper tileMapper) {
        ContentData contentData = (ContentData) obj;
        RecordAssetViewHolder recordAssetViewHolder = (RecordAssetViewHolder) viewHolder;
        // Row content is delegated to a new accessibility binder on each bind. The click listener
        // is replaced on every bind so that a recycled row acts on its current content.
        new RecordingAccessibilityBinder().bindRecordOption(recordAssetViewHolder, contentData);
        recordAssetViewHolder.contentLayout.setOnClickListener(new AssetClickListener(this, contentData, activity));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        // The row comes from the shared record-option inflater, so every id the holder looks up
        // must exist in that layout, or the field is null.
        return new RecordAssetViewHolder(RecordOptionRow.inflateRecordOption(viewGroup));
    }

    @Override
    public void unbindViewHolder(RecyclerView.ViewHolder viewHolder) {
        RecordAssetViewHolder recordAssetViewHolder = (RecordAssetViewHolder) viewHolder;
    }

    @Override
    public void attachViewHolder(RecyclerView.ViewHolder viewHolder) {
        RecordAssetViewHolder recordAssetViewHolder = (RecordAssetViewHolder) viewHolder;
    }

    @Override
    public int getSpanCount() {
        return PresenterDefaults.getFallbackPosition(this);
    }

    @Override
    public boolean shouldSaveState() {
        return PresenterDefaults.isSelectionEnabled(this);
    }

    /**
     * Exposes its views through CardViewHolder getters so that code written against that interface
     * can fill them without knowing this class.
     */
    public static class RecordAssetViewHolder extends RecyclerView.ViewHolder implements CardViewHolder {
        public TextView title;
        public TextView subtitle;
        public RelativeLayout contentLayout;
        public ImageView logo;
        public TextView ratingIndicator;
        public TextView qualityIndicator;

        public RecordAssetViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.record_asset_option_title);
            this.subtitle = (TextView) view.findViewById(R.id.record_asset_option_subtitle);
            Button button = (Button) view.findViewById(R.id.record_asset_image);
            this.contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
            this.logo = (ImageView) view.findViewById(R.id.asset_logo);
            this.ratingIndicator = (TextView) view.findViewById(R.id.rating_indicator);
            this.qualityIndicator = (TextView) view.findViewById(R.id.quality_indicator);
        }

        @Override
        public View getRootView() {
            // itemView is the root view passed to the constructor.
            return this.itemView;
        }

        @Override
        public RelativeLayout getContentLayout() {
            return this.contentLayout;
        }

        @Override
        public TextView getSubtitleView() {
            return this.subtitle;
        }

        @Override
        public ImageView getImageView() {
            return this.logo;
        }

        @Override
        public TextView getQualityView() {
            return this.qualityIndicator;
        }

        @Override
        public TextView getRatingView() {
            return this.ratingIndicator;
        }

        @Override
        public TextView title() {
            return this.title;
        }
    }
}
