/*
 * Binds full-bleed tiles. The FullBleedPresenter helper binds the base view using the layout's
 * showTitle flag, the wallpaper asset is then loaded into the holder's wallpaper view, and the
 * info section is bound last. On tablets the wallpaper also goes through a fading-edge
 * postprocessor.
 */
package app.ui.tiles

import android.app.Activity
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.Postprocessor
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.util.FrescoImage
import com.symerex.client.rest.data.ImageData
import app.content.util.ContentUtils
import app.core.content.TileMapper
import app.core.logging.Logger2
import app.guide.ui.FadeEdgePostprocessor
import app.module.item.FullBleedPresenter.FullBleedViewHolder
import app.playback.overlay.FullBleedPresenter

class FullBleedTilePresenter : InfoTilePresenter() {

    @JvmField
    internal val imageHelper = FullBleedPresenter()

    @JvmField
    val blurPostprocessor: Postprocessor = FadeEdgePostprocessor(0, 260)

    override fun bindViewHolder(data: ContentData, infoViewHolder: FullBleedViewHolder, activity: Activity, loggingDecorator: TileMapper) {
        imageHelper.bind(infoViewHolder, data, loggingDecorator.layout.showTitle)

        val wallpaper: SimpleDraweeView? = infoViewHolder.wallpaper
        val wallpaperAsset: ImageData? = ContentUtils.getImage("wallpaper", data)
        // If either the wallpaper asset or the wallpaper view is missing, the image is skipped and
        // a warning is logged, but bindInfo below still runs.
        if (wallpaperAsset != null && wallpaper != null) {
            val builder = FrescoImage.Builder(wallpaper)
            builder.setImageData(wallpaperAsset)
            // setImageType returns the builder that receives the remaining settings and the apply
            // call.
            val typedBuilder = builder.setImageType(1)
            typedBuilder.aspect = FrescoImage.ImageAspect.WALLPAPER
            if (AppManager.isTablet()) {
                typedBuilder.postprocessor = blurPostprocessor
            }
            typedBuilder.apply()
        } else {
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.WARN, "Full bleed Tile item doesn't have Wallpaper image asset!")
        }

        bindInfo(activity, data, infoViewHolder, loggingDecorator)
    }

    companion object {
        const val TAG = "e"
    }
}
