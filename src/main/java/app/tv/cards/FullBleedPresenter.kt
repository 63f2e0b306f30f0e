/*
 * Inflates a full-bleed tile, fills it from a ContentData item through the overlay binder imported
 * as FullBleedItemBinder, loads the item's wallpaper image through FrescoImage and sets a click
 * listener. The view holder maps the layout's views onto the BadgeViews getters, so the binder can
 * fill them without knowing the layout ids. showTitle and title belong to the presenter rather
 * than to any item. Whatever values they hold when a tile is bound apply to that tile. Unbinding
 * does nothing, so listeners and images stay on a view until it is bound again.
 */
package app.tv.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.content.util.ContentUtils
import app.core.logging.Logger2
import app.playback.overlay.FullBleedPresenter as FullBleedItemBinder
import app.playback.overlay.ItemClickListener
import app.ui.badges.BadgeViews
import app.ui.badges.ContentActionListener
import com.facebook.drawee.view.SimpleDraweeView
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.log.event.EventConstants
import com.symerex.client.connect.core.util.FrescoImage
import androidx.leanback.widget.Presenter

class FullBleedPresenter(listener: ContentActionListener) : Presenter() {
    /**
     * The getters do not follow the view ids one to one. getDurationText returns the tertiary text
     * and getSubtitleText returns the network text. getRootView and getBadgeContainer both return
     * the content container.
     */
    class FullBleedViewHolder(root: View) : Presenter.ViewHolder(root),
            BadgeViews {

        private val rootView: View = root.findViewById(R.id.fb_content_container)
        private val imageIcon: SimpleDraweeView = root.findViewById<View>(R.id.fb_content_wallpaper) as SimpleDraweeView
        private val label: TextView = root.findViewById<View>(R.id.fb_content_primary) as TextView
        private val titleText: TextView = root.findViewById<View>(R.id.fb_content_secondary) as TextView
        private val subtitle: TextView = root.findViewById<View>(R.id.fb_content_tertiary) as TextView
        private val statusIcon: SimpleDraweeView = root.findViewById<View>(R.id.img_network_logo) as SimpleDraweeView
        private val extraText: TextView = root.findViewById<View>(R.id.fb_content_network) as TextView

        override fun getRootView(): View {
            return rootView
        }

        override fun getLabelText(): TextView {
            return label
        }

        override fun getTitleText(): TextView {
            return titleText
        }

        override fun getDurationText(): TextView {
            return subtitle
        }

        override fun getStatusIcon(): ImageView {
            return statusIcon
        }

        override fun getBadgeContainer(): View {
            return rootView
        }

        override fun getImageIcon(): ImageView {
            return imageIcon
        }

        override fun getSubtitleText(): TextView {
            return extraText
        }
    }

    /**
     * The single binder for every tile. It supplies bind, the sizeRange postprocessor used for the
     * wallpaper, and the dataSource that decides whether clicks are wired.
     */
    private val helper: FullBleedItemBinder = FullBleedItemBinder(listener)
    /**
     * Read on every onBindViewHolder call. The value set last therefore also applies to pages the
     * pager instantiates later, not only to the row that set it.
     */
    var showTitle: Boolean = false
    var title: String? = null

    override fun onCreateViewHolder(parent: ViewGroup): FullBleedViewHolder {
        // Inflates with the context from AppManager rather than the parent's. attachToRoot is
        // false because the pager adapter adds the view to its parent itself.
        val root = LayoutInflater.from(AppManager.getContext()).inflate(R.layout.tv_module_full_bleed_item, parent, false)
        return FullBleedViewHolder(root)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        if (item is ContentData) {
            val holder = viewHolder as FullBleedViewHolder
            helper.bind(holder, item, showTitle)
            val imageView = holder.getImageIcon()
            // When no wallpaper image list is found or there is no image view, no image request is
            // made and only a warning is logged.
            val imageList = ContentUtils.getImageByType("wallpaper", item)
            if (imageList != null && imageView != null) {
                val builder = FrescoImage.Builder(imageView)
                builder.setImageData(imageList)
                // setImageType returns the builder whose aspect and postprocessor are set. apply
                // is called only after both are in place.
                val typedBuilder = builder.setImageType(1)
                typedBuilder.aspect = FrescoImage.ImageAspect.WALLPAPER
                typedBuilder.postprocessor = helper.sizeRange
                typedBuilder.apply()
            } else {
                Logger2.getInstance().log(FullBleedItemBinder.TAG, EventConstants.LogLevel.WARN,
                        "Full bleed Tile item doesn't have Wallpaper image asset!")
            }

            val rootView = holder.getRootView()
            // A click listener is set only when the binder has a dataSource. A null title is
            // passed to it as an empty string.
            if (rootView != null && helper.dataSource != null) {
                rootView.setOnClickListener(ItemClickListener(helper, item, title.orEmpty()))
            }
        } else {
            // An item of any other type leaves the holder unbound apart from this warning.
            Logger2.getInstance().log(TAG, EventConstants.LogLevel.WARN,
                    "Item is not of ContentData type!")
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) { /* no-op */
    }

    companion object {
        private val TAG = "x"
    }
}
