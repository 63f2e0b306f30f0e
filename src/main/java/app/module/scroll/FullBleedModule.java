/*
 * Shows a section's items in a swipeable pager with a page indicator, optionally looping and
 * auto-rotating. The first bind builds one pager adapter from the first model's items, capped by
 * client config, and caches it in the presenter. Every later bind reuses that cached adapter with
 * a fresh listener. The lifecycle hooks stop rotation when the holder is unbound or paused and
 * restart it when the holder is attached or resumed, but only if the pager has rotation enabled.
 */
package app.module.scroll;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.ui.AutoRotateViewPager;
import com.symerex.client.connect.core.ui.EndlessCirclePageIndicator;

import app.content.util.ServiceLocator;
import app.core.content.ContentSection;
import app.module.item.FullBleedPresenter;
import app.ui.module.row.BaseModulePresenter;
import app.ui.module.row.ModuleViewHolder;
import app.ui.pager.ContentPagerAdapter;
import app.ui.pager.LoopingPagerAdapter;
import app.text.CollectionUtils;

import java.util.List;

/**
 * Full bleed module is a container which render the content and attach it to a scrollable
 * view pager in order to iterate it.
 * <p/>
 * The Full bleed module can be an endless auto scrollable carousel, or a manual scrollable carousel.
 *
 * @param <M> The model of the module
 */
public class FullBleedModule<M extends ContentSection> extends BaseModulePresenter {

    /**
     * Read once, when the presenter is constructed, from the client config key
     * max_items_in_featured_row.
     */
    public int maxItems = ServiceLocator.getClientConfig().getInt("max_items_in_featured_row");

    /**
     * This presenter-level flag picks a LoopingPagerAdapter and an endless indicator. Whether the
     * pager actually rotates is set separately from model.autoRotate in bind.
     */
    public boolean autoRotate = true;

    public FullBleedPresenter itemRenderer = new FullBleedPresenter();

    /**
     * Created lazily on the first bind and then shared by every holder this presenter binds.
     */
    public ContentPagerAdapter<FullBleedPresenter.FullBleedViewHolder> pagerAdapter;

    public static class FullBleedHolder extends ModuleViewHolder {

        public final EndlessCirclePageIndicator pageIndicator;
        public final AutoRotateViewPager viewPager;

        public final View headerView;

        public FullBleedHolder(View itemView) {
            super(itemView);
            headerView = itemView.findViewById(R.id.fb_header);
            viewPager = itemView.findViewById(R.id.fb_module_viewpager);
            pageIndicator = itemView.findViewById(R.id.fb_module_page_indicator);
        }

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = CollectionUtils.inflateView(parent, R.layout.module_full_bleed, parent, false);
        return new FullBleedHolder(view);
    }

    /**
     * Stops rotation when the holder is unbound, so a recycled or detached pager does not keep
     * paging.
     */
    @Override
    public void unbindViewHolder(RecyclerView.ViewHolder holder) {
        FullBleedHolder fullBleedHolder = (FullBleedHolder) holder;
        if (fullBleedHolder.viewPager.autoRotateEnabled) {
            fullBleedHolder.viewPager.stopAutoRotate();
        }
    }

    /**
     * Mirrors unbindViewHolder: rotation resumes on reattach only when it was enabled by bind.
     */
    @Override
    public void attachViewHolder(RecyclerView.ViewHolder holder) {
        FullBleedHolder fullBleedHolder = (FullBleedHolder)holder;
        if(fullBleedHolder.viewPager.autoRotateEnabled){
            fullBleedHolder.viewPager.startAutoRotate();
        }
    }

    @Override
    public boolean shouldSaveState() {
        return true;
    }

    @Override
    public void onPause(ModuleViewHolder holder) {
        FullBleedHolder fullBleedHolder = (FullBleedHolder) holder;
        if (fullBleedHolder.viewPager.autoRotateEnabled) {
            fullBleedHolder.viewPager.stopAutoRotate();
        }
    }

    @Override
    public void onResume(ModuleViewHolder holder) {
        FullBleedHolder fullBleedHolder = (FullBleedHolder) holder;
        if (fullBleedHolder.viewPager.autoRotateEnabled) {
            fullBleedHolder.viewPager.startAutoRotate();
        }
    }

    @Override
    public void bind(final ContentSection model, ModuleViewHolder holder, Activity activity, final ModuleItemEventListener listener) {
        final FullBleedHolder fullBleedHolder = (FullBleedHolder) holder;

        //create the pager adapter (is the same for the same presenter)
        if (pagerAdapter == null) {
            // subList is a view of model.items capped at maxItems: 20 items with a cap of 10 give
            // the first 10, and 3 items give all 3.
            List data = model.items.subList(0, Math.min(model.items.size(), maxItems));
            if (autoRotate) {
                pagerAdapter = new LoopingPagerAdapter<>(activity, itemRenderer, data);
            } else {
                pagerAdapter = new ContentPagerAdapter<>(activity, itemRenderer, data);
            }
        }

        // The header is removed from layout at row position 0; at any other position it stays
        // invisible but keeps its space.
        fullBleedHolder.headerView.setVisibility( listener.position == 0  ? View.GONE : View.INVISIBLE );

        //the listener is set again on every bind
        pagerAdapter.listener = listener;

        fullBleedHolder.viewPager.setVisibility(View.VISIBLE);
        fullBleedHolder.viewPager.setAdapter(pagerAdapter);
        // The adapter may already be set from an earlier bind, so notifying forces the pager to
        // rebuild its pages.
        fullBleedHolder.viewPager.getAdapter().notifyDataSetChanged();
        fullBleedHolder.viewPager.setAutoRotateEnabled(model.autoRotate);
        fullBleedHolder.pageIndicator.setIsEndlessIndicator(autoRotate);
        if (autoRotate) {
            // The looping adapter reports its underlying item count, so the indicator and pager
            // count real items rather than the looped pages. The cast relies on autoRotate having
            // been true when the adapter was built.
            int realItemCount = ((LoopingPagerAdapter) pagerAdapter).getRealCount();
            fullBleedHolder.pageIndicator.setCount(realItemCount);
            fullBleedHolder.viewPager.setActualCount(realItemCount);
        }
        if (model.autoRotate) {
            fullBleedHolder.viewPager.startAutoRotate();
        }
        // The indicator is attached only after its count and endless mode are set, so it starts
        // from those values.
        fullBleedHolder.pageIndicator.setViewPager(fullBleedHolder.viewPager);
    }

    @Override
    public boolean shouldShow(Context context, ContentSection section) {
        //the full bleed module should never show the see all button
        return false;
    }
}
