/*
 * Gives presenters no-op attach and unbind hooks and takes span count and state saving from
 * PresenterDefaults, so subclasses need only create and bind view holders.
 */
package app.detail.child;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractPresenter<M, VH extends RecyclerView.ViewHolder> implements Presenter<M, VH> {
    @Override
    public void attachViewHolder(VH vh) {
    }

    @Override
    public boolean shouldSaveState() {
        return PresenterDefaults.isSelectionEnabled(this);
    }

    @Override
    public void unbindViewHolder(VH vh) {
    }

    @Override
    public int getSpanCount() {
        return PresenterDefaults.getFallbackPosition(this);
    }
}
