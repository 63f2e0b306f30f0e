/*
 * Holds the channel-info views found once in an inflated layout, so binders can fill number,
 * titles, airtime, quality, rating and logo without repeated lookups.
 */
package e.a.a.a.a.playback

import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.itv.tv.platform.R

/**
 * Every lookup runs in the constructor, so the passed view must already contain all seven ids.
 */
class ChannelInfoViews(view: View) {
    val txtChannelNum: TextView = view.findViewById(R.id.txt_channel_num)
    val txtSeriesTitle: TextView = view.findViewById(R.id.txt_series_title)
    val txtProgramInfo: TextView = view.findViewById(R.id.txt_program_info)
    val txtAirtimeInfo: TextView = view.findViewById(R.id.txt_airtime_info)
    val txtMediaQuality: TextView = view.findViewById(R.id.media_quality)
    val txtParentalRating: TextView = view.findViewById(R.id.parental_rating)
    val imgChannelLogo: SimpleDraweeView = view.findViewById(R.id.img_channel_logo)
}
