/*
 * Builds the spoken description for a recording option card and sets it on the card's content
 * layout. The description joins the title, secondary text, quality, a rating phrase, an optional
 * channel phrase and an optional purchased label.
 */
package app.recording

import android.widget.RelativeLayout

import com.itv.tv.platform.R

import app.core.recordings.CardViewHolder
import app.playback.overlay.OptionsItemMetadata
import app.playback.overlay.RecordOptionRow
import app.tvcontroller.StringUtils

class RecordingAccessibilityBinder : RecordOptionRow() {
    override fun onRecordInfoBound(vh: CardViewHolder, metadata: OptionsItemMetadata) {
        // The rating phrase is the localized rated word, a space, then the rating, so a rating of
        // "PG" yields that word followed by " PG".
        val rating = stringResolver.getString(R.string.accessibility_rated) + " " + metadata.rating

        // An empty string stands in for the channel and purchase parts when they do not apply.
        var onText = ""
        if (!StringUtils.isEmpty(metadata.channelName)) {
            onText = stringResolver.getString(R.string.accessibility_on) + " " + metadata.channelName
        }

        var ppvText = ""
        if (metadata.isPurchased) {
            ppvText = stringResolver.getString(R.string.accessibility_button)
        }

        val layout: RelativeLayout = vh.contentLayout
        layout.contentDescription = StringUtils.join(metadata.titleText, metadata.secondaryText,
                metadata.qualityText, rating, onText, ppvText)
    }
}
