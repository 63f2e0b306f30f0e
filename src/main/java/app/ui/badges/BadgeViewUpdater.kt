/*
 * Draws one computed BadgeInfo onto a badge view and its progress bar; BadgeBinder schedules it on
 * the main thread through Completable.fromAction. Sections run in a fixed order: airing status,
 * recording status, progress bar, new flag and then debug text. Each badge section first calls
 * view.resetView(), so this order decides what remains when several badges apply.
 */
package app.ui.badges

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.content.util.ContentUtils
import app.core.ContentRules
import app.util.TimeUtils
import com.itv.tv.platform.R
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.presenters.BadgeView
import rx.functions.Action0

class BadgeViewUpdater(val badgeView: BadgeView, val progressBar: ProgressBar, val content: ContentData, val isFlag: Boolean, val badgeInfo: BadgeInfo) : Action0 {

    override fun call() {
        val pb = progressBar

        val view = badgeView
        val currentData = content
        var countText: String
        // isFlag suppresses only the upcoming badge, and an airing status that is neither 'live'
        // nor 'upcoming' leaves this section doing nothing.
        when (badgeInfo.airingStatus) {
            "live" ->{
                view.resetView()
                view.liveBadgeComponent.view.visibility = View.VISIBLE
            }
            "upcoming" -> {
                if(!isFlag) {
                    view.resetView()
                    view.upcomingBadgeComponent.view.visibility = View.VISIBLE
                }
            }
        }

        // Every recording branch shows the recording_circle icon. Only 'ongoing' starts a blink
        // animation, while the others clear any animation a previous bind left on the same icon
        // view.
        when (badgeInfo.recordingStatus) {

            "completed" -> {
                view.resetView()
                view.scheduledTextComponent.resetView()
                val seriesIcon = view.recordingIconComponent.view as ImageView
                seriesIcon.clearAnimation()
                seriesIcon?.setImageResource(R.drawable.recording_circle)
                seriesIcon?.visibility = View.VISIBLE
            }
            "partial", "discontinuity" -> {
                view.resetView()
                view.scheduledTextComponent.resetView()
                val seriesIcon = view.recordingIconComponent.view as ImageView
                seriesIcon.clearAnimation()
                seriesIcon?.setImageResource(R.drawable.recording_circle)
                seriesIcon?.visibility = View.VISIBLE
            }
            "ongoing" -> {
                view.resetView()
                view.scheduledTextComponent.resetView()
                val seriesIcon = view.recordingIconComponent.view as ImageView
                seriesIcon.setImageResource(R.drawable.recording_circle)
                seriesIcon.visibility = View.VISIBLE
                val animation = app.guide.ui.ContentUtils.createBlinkAnimation()
                seriesIcon.startAnimation(animation)
            }
            "scheduled" -> {
                // scheduledDate is in seconds and formatMillis takes milliseconds, so 86,400
                // becomes 86,400,000 before being formatted as month/day.
                countText = TimeUtils.formatMillis("M/d", (badgeInfo.scheduledDate * 1000))
                view.resetView()
                val badgeTextView = view.scheduledTextComponent.view as TextView
                val seriesIcon = view.recordingIconComponent.view as ImageView
                seriesIcon.clearAnimation()
                seriesIcon?.setImageResource(R.drawable.recording_circle)
                seriesIcon?.visibility = View.VISIBLE
                badgeTextView?.visibility = View.VISIBLE
                badgeTextView?.text = countText
            }
        }

        // The bar is hidden for upcoming items and whenever progress or duration is 0, so
        // BadgeBinder can leave either at 0 to mean no bar. max is set before progress so the new
        // value is not clamped to an older, smaller max.
        if (badgeInfo.airingStatus != "upcoming" && badgeInfo.progress > 0 && badgeInfo.duration > 0 && ContentRules.isProgressSupported(currentData)) {
            pb.max = badgeInfo.duration
            pb.progress = badgeInfo.progress
            pb.visibility = View.VISIBLE
        } else {
            pb.visibility = View.GONE
        }

        if (badgeInfo.isNew) {
            view.resetView()
            view.newBadgeComponent.view.visibility = View.VISIBLE
        }

        // Applied after all badges on every bind, so the debug label is refreshed each time.
        BadgeBinder.applyBadgeText(currentData, view)
    }
}
