/*
 * Shows up to five of a section's items in a ViewPager with a circle page indicator. The first
 * bind builds a ContentPagerAdapter from the first model's items and caches it in the presenter.
 * Each later bind reuses that adapter, updates its listener and reattaches it to the holder's
 * pager. The title is hidden for the first row when the model shows titles.
 */
package app.module.scroll;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.ui.CirclePageIndicator;

import app.core.content.ContentSection;
import app.module.item.SnapScrollPresenter;
import app.ui.module.row.BaseModulePresenter;
import app.ui.module.row.ModuleViewHolder;
import app.ui.pager.ContentPagerAdapter;
import app.text.CollectionUtils;

import java.util.List;

public class SnapScrollModule<M extends ContentSection> extends BaseModulePresenter {

    /**
     * Created on the first bind and shared by every holder this presenter binds.
     */
    public ContentPagerAdapter pagerAdapter;

    public static class SnapScrollHolder extends ModuleViewHolder {

        public final ViewPager viewPager;
        public final CirclePageIndicator pageIndicator;

        public SnapScrollHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.module_viewpager);
            pageIndicator = (CirclePageIndicator) itemView.findViewById(R.id.module_page_indicator);
        }

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = CollectionUtils.inflateView(parent, R.layout.module_landscape_snap_scroll, parent, false);
        return new SnapScrollHolder(view);
    }

    @Override
    public boolean shouldSaveState() {
        return true;
    }

    @Override
    public void bind(ContentSection model, ModuleViewHolder holder, Activity activity, ModuleItemEventListener listener) {
        SnapScrollHolder snapScrollHolder = (SnapScrollHolder) holder;
        bindHeader((M) model, snapScrollHolder, activity);

        if (pagerAdapter == null) {
            // The pager is capped at five items: 8 items give the first 5, and 2 give both.
            List dataList = model.items.subList(0, Math.min(model.items.size(), 5));
            pagerAdapter = new ContentPagerAdapter<>(activity, new SnapScrollPresenter(), dataList);
        }

        pagerAdapter.listener = listener;

        if (model.showTitle) {
            // When showTitle is false the title's visibility is left as it was. When true, the
            // title is hidden only for the holder at adapter position 0.
            if (snapScrollHolder.getAdapterPosition() == 0) {
                snapScrollHolder.titleView.setVisibility(View.GONE);
            } else {
                snapScrollHolder.titleView.setVisibility(View.VISIBLE);
            }
        }

        snapScrollHolder.viewPager.setVisibility(View.VISIBLE);
        snapScrollHolder.viewPager.setAdapter(pagerAdapter);
        // The adapter may already be attached from an earlier bind, so notifying makes the pager
        // rebuild its pages.
        snapScrollHolder.viewPager.getAdapter().notifyDataSetChanged();
        // The indicator is attached after the adapter is set, so it reads the current page count.
        snapScrollHolder.pageIndicator.setViewPager(snapScrollHolder.viewPager);
    }

    @Override
    public boolean shouldShow(Context context, ContentSection section) {
        // This uses the same fixed limit of five as the pager's cap: 6 or more items return true.
        return section.items.size() > 5;
    }

}
