package app.home.modules;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.epg.ContentController;
import app.recording.seasons.ChannelContentLoader;
import app.ui.contentinfo.ContentInfoBinder;
import app.ui.contentinfo.ContentInfoView;
import app.ui.inline.InlineView;
import app.ui.inline.InlineViewUpdate;

/**
 * Fills a row's inline info panel with the loaded item's info (title, category, description,
 * credits, network logo) in the content info layout; clearing empties the panel.
 */
public class InlineContentController implements ContentController {
    public final ContentInfoBinder binder = new ContentInfoBinder();

    @Override
    public void render(InlineView view, InlineViewUpdate update) {
        ContentData content = update != null ? update.getContent() : null;
        if (view == null || content == null) {
            return;
        }
        View layout = LayoutInflater.from(view.getView().getContext())
                .inflate(R.layout.content_info_overlay, view.getView(), false);
        binder.bind(new PanelViews(layout), new ChannelContentLoader(content, null));
        view.clearInlineViews();
        view.addInlineView(layout);
    }

    @Override
    public void clear(InlineView view) {
        if (view != null) {
            view.clearInlineViews();
        }
    }

    /** The content info layout's views as the binder fills them (its one image stands for all). */
    public static class PanelViews implements ContentInfoView {
        public final View root;
        public final TextView title;
        public final TextView generalInfo;
        public final TextView description;
        public final TextView crew;
        public final TextView seeMore;
        public final ImageView logo;

        public PanelViews(View root) {
            this.root = root;
            title = root.findViewById(R.id.content_title_text);
            generalInfo = root.findViewById(R.id.content_category_info_text);
            description = root.findViewById(R.id.content_description_text);
            crew = root.findViewById(R.id.content_director_text);
            seeMore = root.findViewById(R.id.content_episode_title_text);
            logo = root.findViewById(R.id.img_network_logo);
        }

        @Override
        public TextView getTitle() {
            return title;
        }

        @Override
        public TextView getGeneralInfo() {
            return generalInfo;
        }

        @Override
        public TextView getDescription() {
            return description;
        }

        @Override
        public View getDescriptionArea() {
            return root.findViewById(R.id.content_info_layout);
        }

        @Override
        public TextView getCrew() {
            return crew;
        }

        @Override
        public TextView getSeeMore() {
            return seeMore;
        }

        @Override
        public ImageView getPrimaryImage() {
            return logo;
        }

        @Override
        public ImageView getPosterImage() {
            return logo;
        }

        @Override
        public ImageView getNetworkLogo() {
            return logo;
        }
    }
}
