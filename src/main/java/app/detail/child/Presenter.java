package app.detail.child;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.content.TileMapper;

/**
 * Contract for rendering one kind of item: creates and binds holders, gets attach and unbind
 * hooks, and reports a span-count resource id and whether to save view state.
 */
public interface Presenter<M, VH extends RecyclerView.ViewHolder> {
    void attachViewHolder(VH vh);

    void bindViewHolder(M m, VH vh, Activity activity, TileMapper tileMapper);

    VH createViewHolder(ViewGroup viewGroup);

    int getSpanCount();

    boolean shouldSaveState();

    void unbindViewHolder(VH vh);
}
