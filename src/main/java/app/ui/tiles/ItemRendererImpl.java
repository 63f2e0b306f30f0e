/*
 * Only the aspect read by ContentBinder.bindImage changes here, so thumbnails load poster-shaped
 * while the metadata lines, play icon and tag bind unchanged.
 */
package app.ui.tiles;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.util.FrescoImage;

import app.ui.module.ModuleHolder;

/** Binds the poster tiles: their images are posters. */
public class ItemRendererImpl<T extends RecyclerView.ViewHolder & ModuleHolder> extends ContentBinder<T> {
    @Override
    public FrescoImage.ImageAspect getImageAspect() {
        return FrescoImage.ImageAspect.POSTER;
    }
}
