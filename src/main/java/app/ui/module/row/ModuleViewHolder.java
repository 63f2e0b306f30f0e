/*
 * Base holder for module rows and item tiles. The constructor keeps the item view as rootView and
 * looks up the title, see-all and badge views by id. Every other getter returns null or false, so
 * each subclass overrides only the getters for views its layout has, and bindHeader skips a null
 * title or see-all view. The position field records a bound position, with -1 meaning none.
 */
package app.ui.module.row;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.presenters.BadgeView;

import app.ui.module.ModuleHolder;

public class ModuleViewHolder extends RecyclerView.ViewHolder implements ModuleHolder {
    public BadgeView badgeView;
    /**
     * -1 means no position is recorded; LandscapeBriefPresenter stores the adapter position only
     * while the field holds -1.
     */
    public int position = -1;
    public View rootView;
    public View seeAllView;
    public TextView titleView;

    @Override // app.ui.module.ModuleHolder
    public ImageView getBackgroundImage() {
        return null;
    }

    @Override // app.ui.module.ModuleHolder
    public View getCoverView() {
        return null;
    }

    @Override // app.ui.module.ModuleHolder
    public TextView getDescription() {
        return null;
    }

    @Override // app.ui.module.ModuleHolder
    public TextView getHeadingText() {
        return null;
    }

    @Override // app.ui.module.ModuleHolder
    public TextView getPrimaryMetadata() {
        return null;
    }

    @Override // app.ui.module.ModuleHolder
    public ImageView getPlayIcon() {
        return null;
    }

    @Override // app.ui.module.ModuleHolder
    public View getRootView() {
        return null;
    }

    @Override // app.ui.module.ModuleHolder
    public TextView getSecondaryMetadata() {
        return null;
    }

    @Override // app.ui.module.ModuleHolder
    public TextView getSubheadingText() {
        return null;
    }

    @Override // app.ui.module.ModuleHolder
    public TextView getTertiaryMetadata() {
        return null;
    }

    @Override // app.ui.module.ModuleHolder
    public boolean isHighlighted() {
        return false;
    }

    public ModuleViewHolder(View view) {
        super(view);
        // Subclasses may return a narrower view from getRootView; this field is set to the whole
        // item view.
        this.rootView = view;
        this.titleView = (TextView) view.findViewById(R.id.module_title);
        this.seeAllView = view.findViewById(R.id.module_see_all);
        // itemView is the same view passed to super, and findViewById returns null when a layout
        // lacks the id, as with the title and see-all lookups above.
        this.badgeView = (BadgeView) this.itemView.findViewById(R.id.badge_view);
    }

    @Override // app.ui.module.ModuleHolder
    public BadgeView getBadgeView() {
        return this.badgeView;
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    public View getSeeAllView() {
        return this.seeAllView;
    }

    @Override // app.ui.module.ModuleHolder
    public void setPosition(int i) {
        this.position = i;
    }

    @Override // app.ui.module.ModuleHolder
    public int getBoundPosition() {
        return this.position;
    }

    @Override // app.ui.module.ModuleHolder
    public ImageView getThumbnail() {
        return null;
    }
}
