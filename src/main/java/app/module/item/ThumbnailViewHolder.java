/*
 * Holds the views of a thumbnail tile, a thumbnail image and one text line, returning the
 * thumbnail both as the tile's root view and as its thumbnail, while every other ModuleViewHolder
 * getter keeps its null default.
 */
package app.module.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.itv.tv.platform.R;

import app.ui.module.row.ModuleViewHolder;

public class ThumbnailViewHolder extends ModuleViewHolder {
    public TextView primaryText;
    public ImageView thumbnail;

    @Override
    public TextView getPrimaryMetadata() {
        return this.primaryText;
    }

    public ThumbnailViewHolder(View view) {
        super(view);
        this.thumbnail = (ImageView) view.findViewById(R.id.cell_thumb);
        this.primaryText = (TextView) view.findViewById(R.id.primary_metadata);
    }

    @Override
    public View getRootView() {
        return this.thumbnail;
    }

    @Override
    public ImageView getThumbnail() {
        return this.thumbnail;
    }
}
