package app.home.modules;

import android.view.LayoutInflater;
import android.view.View;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.epg.ContentController;
import app.recording.seasons.ChannelContentLoader;
import app.ui.contentinfo.ContentInfoBinder;
import app.ui.inline.InlineView;
import app.ui.inline.InlineViewUpdate;
import e.a.a.a.d.seriesdetail.ContentInfoPresenter;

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
        ContentInfoPresenter.ContentInfoViewHolder holder = new ContentInfoPresenter.ContentInfoViewHolder(layout);
        binder.bind(holder, new ChannelContentLoader(content, null));
        view.clearInlineViews();
        view.addInlineView(layout);
    }

    @Override
    public void clear(InlineView view) {
        if (view != null) {
            view.clearInlineViews();
        }
    }
}
