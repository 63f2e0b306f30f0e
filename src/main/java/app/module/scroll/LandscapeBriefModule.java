/*
 * Lays out a section's first items in a fixed set of landscape slots that the layout defines. The
 * holder creates one LandscapeBriefViewHolder per child of children_container. bind fills the
 * slots in order with the section's items through LandscapeBriefPresenter and hides the spare
 * ones. shouldShow reports whether the section has more items than the configured number shown.
 */
package app.module.scroll;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.core.content.ContentSection;
import app.module.item.LandscapeBriefPresenter;
import app.ui.module.row.BaseModulePresenter;
import app.ui.module.row.ModuleViewHolder;
import app.text.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class LandscapeBriefModule<M extends ContentSection> extends BaseModulePresenter {

    public LandscapeBriefPresenter itemRenderer = new LandscapeBriefPresenter();

    public static class LandscapeBriefHolder extends ModuleViewHolder {

        public TextView titleView2;

        /**
         * There is one child holder per child view of children_container, so the number of slots
         * is set by the layout, not by the data.
         */
        public List<LandscapeBriefPresenter.LandscapeBriefViewHolder> itemHolders = new ArrayList<>();

        public LandscapeBriefHolder(View itemView) {
            super(itemView);
            titleView2 = itemView.findViewById(R.id.module_title);
            // seeAllView is assigned here and then returned by getSeeAllView below.
            seeAllView = itemView.findViewById(R.id.module_see_all);
            ViewGroup container = itemView.findViewById(R.id.children_container);
            int itemCount = container.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                itemHolders.add(new LandscapeBriefPresenter.LandscapeBriefViewHolder(container.getChildAt(i)));
            }
        }

        @Override
        public View getSeeAllView() {
            return seeAllView;
        }

        @Override
        public TextView getTitleView() {
            return titleView2;
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = CollectionUtils.inflateView(parent, R.layout.module_landscape_brief, parent, false);
        return new LandscapeBriefHolder(view);
    }

    @Override
    public void bind(ContentSection model, ModuleViewHolder holder, Activity activity, ModuleItemEventListener listener) {
        LandscapeBriefHolder landscapeBriefHolder = (LandscapeBriefHolder) holder;

        bindHeader((M) model, landscapeBriefHolder, activity);

        List<? extends ContentData> dataList = model.items;
        int i = 0;
        for (LandscapeBriefPresenter.LandscapeBriefViewHolder viewHolder : landscapeBriefHolder.itemHolders) {
            // With four slots and two items, slots 0 and 1 are bound and slots 2 and 3 become
            // INVISIBLE. They keep their space, so the row does not reflow. Items beyond the slot
            // count are never shown.
            if (i >= dataList.size()) {
                viewHolder.rootView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.rootView.setVisibility(View.VISIBLE);
                // The index is stored on the child holder before binding, so the item renderer can
                // use it while binding.
                viewHolder.position = i;
                itemRenderer.bindViewHolder(dataList.get(i), viewHolder, activity, listener);
            }
            i++;
        }
    }

    /**
     * True only when the section has more items than module_landscape_brief_max_data_shown; a
     * count equal to that limit returns false.
     */
    @Override
    public boolean shouldShow(Context context, ContentSection section) {
        return section.items.size() > context.getResources().getInteger(R.integer.module_landscape_brief_max_data_shown);
    }


}
