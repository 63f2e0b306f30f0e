/*
 * Base for presenters that draw a whole content section as one row. bindViewHolder wraps the
 * caller's TileMapper in a ModuleItemEventListener carrying the section and the holder's adapter
 * position, then calls the subclass's bind. Subclasses may call bindHeader to fill the row's title
 * and see-all link, where shouldShow decides whether see-all appears. attachViewHolder and
 * unbindViewHolder do nothing unless overridden.
 */
package app.ui.module.row;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;

import app.tvcontroller.StringUtils;
import app.core.content.TileInfo;
import app.core.content.TileMapper;
import app.core.content.ContentSection;
import app.di.AppComponent2;
import app.dictionary.StringDictionary;
import app.detail.child.Presenter;
import app.detail.child.PresenterDefaults;

public abstract class BaseModulePresenter<M extends ContentSection, T extends ModuleViewHolder> implements Presenter<M, T> {
    public static final String TAG = "b";

    public abstract boolean shouldShow(Context context, M m);

    @Override // app.detail.child.Presenter
    public void attachViewHolder(T t) {
    }

    @Override // app.detail.child.Presenter
    public void unbindViewHolder(T t) {
    }

    /**
     * Wraps the parent TileMapper, passed to super, and adds the section and the row position that
     * apply copies into each TileInfo.
     */
    public static class ModuleItemEventListener extends TileMapper {
        public ContentSection module;
        public int position;

        public ModuleItemEventListener(ContentSection contentSection, int i, TileMapper tileMapper) {
            super(tileMapper);
            this.module = contentSection;
            this.position = i;
        }

        @Override // app.core.content.TileMapper
        public ContentSection getLayout() {
            return this.module;
        }

        @Override // app.core.content.TileMapper
        public TileInfo apply(TileInfo tileInfo) {
            // When isNotBlank rejects the heading, the module id becomes the title; the fields
            // below are copied as they are, and the same TileInfo object is returned.
            tileInfo.title = StringUtils.isNotBlank(this.module.heading) ? this.module.heading : this.module.moduleId;
            ContentSection contentSection = this.module;
            tileInfo.key = contentSection.moduleId;
            tileInfo.url = contentSection.dataListId;
            tileInfo.rows = this.position;
            tileInfo.description = contentSection.templateId;
            String searchQuery = contentSection.searchQuery;
            return tileInfo;
        }
    }

    @Override // app.detail.child.Presenter
    public void bindViewHolder(M m, T t, Activity activity, TileMapper tileMapper) {
        // The position is read at bind time and stays fixed in the listener; it may be
        // NO_POSITION, which is -1, while RecyclerView has a layout pending.
        bind(m, t, activity, new ModuleItemEventListener(m, t.getAdapterPosition(), tileMapper));
    }

    public abstract void bind(M m, T t, Activity activity, ModuleItemEventListener listener);

    public void bindHeader(M m, T t, Activity activity) {
        TextView titleView = t.getTitleView();
        // Fetched before any null check, so AppManager.dependencies must be an
        // AppComponent2.ApiComponent even when the holder has neither a title nor a see-all view.
        StringDictionary sharedStore = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
        if (titleView != null) {
            if (StringUtils.isNotBlank(m.heading)) {
                titleView.setText(m.heading);
                titleView.setVisibility(m.showHeading ? View.VISIBLE : View.GONE);
                titleView.setContentDescription(m.heading + " " + sharedStore.getText(R.string.accessibility_heading));
            } else {
                // A blank heading makes the title INVISIBLE, keeping its space, while showHeading
                // false with a heading makes it GONE.
                titleView.setVisibility(View.INVISIBLE);
            }
        }
        View seeAllView = t.getSeeAllView();
        if (seeAllView != null) {
            // When shouldShow is true, showSeeMore alone decides visibility and the listener is
            // set either way; the return skips the GONE below.
            if (shouldShow(activity.getApplicationContext(), m)) {
                seeAllView.setVisibility(m.showSeeMore ? View.VISIBLE : View.GONE);
                seeAllView.setContentDescription(sharedStore.getText(R.string.see_more_title) + " " + m.heading);
                seeAllView.setOnClickListener(new ModuleItemClickListener(this, m, t, activity));
                return;
            }
            seeAllView.setVisibility(View.GONE);
        }
    }

    @Override // app.detail.child.Presenter
    public boolean shouldSaveState() {
        return PresenterDefaults.isSelectionEnabled(this);
    }

    @Override // app.detail.child.Presenter
    public int getSpanCount() {
        return PresenterDefaults.getFallbackPosition(this);
    }

    /** The screen paused: a module with moving parts (auto-rotation) stops them. */
    public void onPause(T holder) {
    }

    /** The screen resumed: a module restarts what onPause stopped. */
    public void onResume(T holder) {
    }
}
