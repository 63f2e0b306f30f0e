package app.ui.tiles;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.module.ModuleHolder;

/** Binds the brief landscape tiles: landscape images and the common lines. */
public class BriefContentBinder<T extends RecyclerView.ViewHolder & ModuleHolder> extends ContentBinder<T> {
}
