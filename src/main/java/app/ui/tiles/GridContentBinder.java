/*
 * A ContentBinder whose only change is the aspect that bindImage hands the Fresco builder; text
 * lines, play icon and tag binding are inherited.
 */
package app.ui.tiles;

import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.util.FrescoImage;

import app.ui.module.ModuleHolder;

/** Binds grid tiles: their images are wallpapers. */
public class GridContentBinder<T extends RecyclerView.ViewHolder & ModuleHolder> extends ContentBinder<T> {
    @Override
    public FrescoImage.ImageAspect getImageAspect() {
        return FrescoImage.ImageAspect.WALLPAPER;
    }
}
