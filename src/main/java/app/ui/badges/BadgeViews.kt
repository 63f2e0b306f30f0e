/*
 * Declares the accessors an item view exposes for its icons, title, label, subtitle and duration
 * texts, badge container and root view.
 */
package app.ui.badges

import android.view.View
import android.widget.ImageView
import android.widget.TextView

interface BadgeViews {
    fun getImageIcon(): ImageView
    fun getBadgeContainer(): View
    fun getTitleText(): TextView
    fun getStatusIcon(): ImageView
    fun getRootView(): View
    fun getLabelText(): TextView
    fun getSubtitleText(): TextView
    fun getDurationText(): TextView
}
