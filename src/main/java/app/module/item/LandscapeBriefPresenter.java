/*
 * Shows one ContentData item as a brief landscape tile with a thumbnail, play icon, two text lines
 * and a progress bar. createViewHolder inflates the layout into LandscapeBriefViewHolder.
 * bindViewHolder records the holder's adapter position once, lets BriefContentBinder fill the
 * views, then sets an accessibility description on the module root. unbindViewHolder clears the
 * recorded position, so each bind after an unbind records it afresh.
 */
package app.module.item;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.core.content.TileMapper;
import app.detail.child.AbstractPresenter;
import app.ui.module.row.ModuleViewHolder;
import app.ui.tiles.BriefContentBinder;
import app.ui.tiles.ContentBinder;
import app.text.CollectionUtils;

import java.util.List;

public class LandscapeBriefPresenter extends AbstractPresenter<ContentData, LandscapeBriefPresenter.LandscapeBriefViewHolder> {
    public ContentBinder binder = new BriefContentBinder();

    public static class LandscapeBriefViewHolder extends ModuleViewHolder {
        public View moduleRoot;
        public ImageView playIcon;
        public ProgressBar progressBar;
        public TextView primaryText;
        public TextView tertiaryText;
        public View textArea;
        public ImageView thumbnail;

        @Override
        public View getCoverView() {
            return this.thumbnail;
        }

        @Override
        public TextView getPrimaryMetadata() {
            return this.primaryText;
        }

        @Override
        public ImageView getPlayIcon() {
            return this.playIcon;
        }

        @Override
        public View getRootView() {
            // The text area, not the whole item view, is returned as the root view.
            return this.textArea;
        }

        @Override
        public TextView getTertiaryMetadata() {
            return this.tertiaryText;
        }

        public LandscapeBriefViewHolder(View view) {
            super(view);
            view.findViewById(R.id.cell_area_thumb);
            this.thumbnail = (ImageView) view.findViewById(R.id.cell_thumb);
            this.playIcon = (ImageView) view.findViewById(R.id.cell_icon_play);
            this.textArea = view.findViewById(R.id.cell_area_txt);
            this.primaryText = (TextView) view.findViewById(R.id.primary_metadata);
            this.tertiaryText = (TextView) view.findViewById(R.id.tertiary_metadata);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            this.moduleRoot = view.findViewById(R.id.module_root);
        }

        @Override
        public ImageView getThumbnail() {
            return this.thumbnail;
        }
    }

    @Override // app.detail.child.AbstractPresenter
    public LandscapeBriefViewHolder createViewHolder(ViewGroup viewGroup) {
        return new LandscapeBriefViewHolder(CollectionUtils.inflateView(viewGroup, R.layout.module_landscape_brief_activity_item, viewGroup, false));
    }

    @Override // app.detail.child.AbstractPresenter
    public void bindViewHolder(ContentData contentData, LandscapeBriefViewHolder landscapeBriefViewHolder, Activity activity, TileMapper tileMapper) {
        // -1 marks a position not yet recorded; a holder bound again without an unbind keeps its
        // first recorded position. If RecyclerView has no position yet, getAdapterPosition yields
        // NO_POSITION, which is -1, so the next bind tries again.
        if (landscapeBriefViewHolder.position == -1) {
            landscapeBriefViewHolder.position = landscapeBriefViewHolder.getAdapterPosition();
        }
        this.binder.bindContent(contentData, landscapeBriefViewHolder, activity, tileMapper);
        // The description is written after bindContent, so it replaces any description the binder
        // set on the same view. A non-empty list needs at least three entries because index 2 is
        // read; entries A, B and C give "A C", with B left out.
        List<String> list = contentData.buildMetadataFormats();
        if (!list.isEmpty()) {
            landscapeBriefViewHolder.moduleRoot.setContentDescription(list.get(0) + " " + list.get(2));
        }
    }

    @Override // app.detail.child.AbstractPresenter
    public void unbindViewHolder(LandscapeBriefViewHolder landscapeBriefViewHolder) {
        // Resets to the sentinel so the next bind stores the new adapter position.
        landscapeBriefViewHolder.position = -1;
    }

    @Override // app.detail.child.AbstractPresenter
    public int getSpanCount() {
        return R.integer.module_landscape_brief_spancount;
    }
}
