package app.detail.child;

import android.view.View;
import app.tvcontroller.StringUtils;

import rx.functions.Action1;

import java.util.List;

/**
 * Receives one loaded page as a list, appends it to the activity's items and refreshes the
 * adapter, then updates the empty title and hides the spinner.
 */
public final class ContentLoadedHandler implements Action1 {

    public final ChildModuleActivity activity;

    public ContentLoadedHandler(ChildModuleActivity childModuleActivity) {
        this.activity = childModuleActivity;
    }

    @Override
    public final void call(Object obj) {
        ChildModuleActivity childModuleActivity = this.activity;
        List list = (List) obj;
        // An empty page adds nothing, but updateEmptyState still runs, so an empty first page
        // shows the empty title.
        if (StringUtils.isNotEmpty(list)) {
            childModuleActivity.recyclerView.setVisibility(View.VISIBLE);
            childModuleActivity.emptyTitle.setVisibility(View.GONE);
            childModuleActivity.items.addAll(list);
            childModuleActivity.adapter.notifyDataSetChanged();
        }
        childModuleActivity.updateEmptyState();
        childModuleActivity.spinner.setVisibility(View.GONE);
    }
}
