/*
 * Builds the audio and closed-caption track menu from two RecyclerView adapters sharing one row
 * layout. AudioTrackAdapter lists AudioModel tracks, and CcTrackAdapter lists ccManager's caption
 * labels. Each bound row gets click and focus listeners that update the selection and rebind the
 * old row. TrackListHolder prepares both lists. close detaches the model listener and the stored
 * subscription.
 */
package e.a.a.a.a.playerinfo.audiotracks

import android.support.v4.media.session.MediaControllerCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.media.CcManager
import app.media.audio.AudioModel
import app.dictionary.StringDictionary
import com.itv.tv.platform.R
import com.symerex.client.connect.core.media.audio.AudioTrackPresenter
import com.symerex.client.connect.core.ui.AnimatedButton
import com.google.common.collect.ImmutableMap
import rx.Subscription

class AudioTrackMenu(@JvmField val audioModel: AudioModel,
                     @JvmField val audioTrackPresenter: AudioTrackPresenter,
                     @JvmField val dictionary: StringDictionary) {

    /**
     * Non-null while the menu's views are held. close uses it as the open flag.
     */
    @JvmField internal var release: TrackListHolder? = null
    @JvmField var subscription: Subscription? = null

    /**
     * A second call returns early because release is already null, so teardown runs once per
     * opening.
     */
    fun close() {
        if (release == null) return
        audioModel.listener = null

        release = null

        subscription?.unsubscribe()
    }

    /**
     * Caption rows come from ccManager.getTracks(). The first label stands for captions off, and
     * each row is compared with getCurrentTrack() to decide its selected state.
     */
    internal class CcTrackAdapter(internal val ccManager: CcManager, internal val mediaController: MediaControllerCompat) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)

            return TrackViewHolder(layoutInflater.inflate(R.layout.audio_track_view, parent, false))
        }

        override fun getItemCount(): Int {
            return ccManager.getTracks().size
        }

        override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {

            val viewHolder = holder as TrackViewHolder
            val languages = ccManager.getTracks()
            // Every row's click listener receives entry 0 as the label that turns captions off.
            val unselectedLabel = languages[0]
            val label = languages[position]

            viewHolder.title.text = label

            val isSelected = label == ccManager.getCurrentTrack()

            viewHolder.title.isSelected = isSelected
            viewHolder.checkmark.isSelected = isSelected

            viewHolder.title.setOnClickListener(CcTrackClickListener(this,
                    label, unselectedLabel, viewHolder, languages))

            viewHolder.title.onFocusChangeListener = TrackFocusListener(viewHolder)
        }

    }

    /**
     * Audio rows are labelled by the presenter. Each row is selected when its track equals the
     * model's selectedTrack.
     */
    internal class AudioTrackAdapter(internal val audioModel: AudioModel,
                                     private val audioTrackPresenter: AudioTrackPresenter,
                                     private val dictionary: StringDictionary) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)

            return TrackViewHolder(layoutInflater.inflate(R.layout.audio_track_view, parent, false))
        }

        override fun getItemCount(): Int {
            return audioModel.tracks.size
        }

        override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {

            val viewHolder = holder as TrackViewHolder
            val track = audioModel.tracks[position]

            val label = audioTrackPresenter.getLabel(track)

            viewHolder.title.text = label

            // The spoken label is the dictionary's audio setting string with the {OPTION} token
            // replaced by the track label.
            viewHolder.title.contentDescription =
                    dictionary.replaceTokens(R.string.accessibility_audio_setting,
                            ImmutableMap.of("{OPTION}", label))

            val isSelected = track == audioModel.selectedTrack

            viewHolder.title.isSelected = isSelected
            viewHolder.checkmark.isSelected = isSelected

            viewHolder.title.setOnClickListener(AudioTrackClickListener(this,
                    position, track, viewHolder))

            viewHolder.title.onFocusChangeListener = AudioTrackFocusListener(viewHolder)
        }
    }

    internal class TrackListHolder(
            view: View,
            model: AudioModel) {
        @JvmField internal val trackList: androidx.recyclerview.widget.RecyclerView
        @JvmField internal val ccList: androidx.recyclerview.widget.RecyclerView

        init {
            trackList = view.findViewById(R.id.track_list)
            trackList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(view.context,
                    androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
            // Keeps focus on the list across relayouts, such as the rebinds that follow a
            // selection change.
            trackList.setPreserveFocusAfterLayout(true)

            val params = trackList.layoutParams

            // More than four tracks pin the list height to 300 pixels so it scrolls; fewer let it
            // wrap its rows.
            params.height = if (model.tracks.size > 4)
                300
            else
                ViewGroup.LayoutParams.WRAP_CONTENT

            trackList.layoutParams = params

            ccList = view.findViewById(R.id.cc_list)
            ccList.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(view.context,
                    androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
            ccList.setPreserveFocusAfterLayout(true)
        }
    }

    /**
     * Row views shared by both adapters: the clickable title and the checkmark, whose selected and
     * activated states drive their look.
     */
    internal class TrackViewHolder internal constructor(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        internal val title: AnimatedButton = view.findViewById(R.id.track_title)
        internal val checkmark: ImageView = view.findViewById(R.id.checkmark_track)
    }
}
