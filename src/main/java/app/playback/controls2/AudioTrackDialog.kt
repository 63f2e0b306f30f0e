/*
 * Shows two lists, audio tracks from the given AudioModel and closed-caption tracks from
 * CcManager.INSTANCE, both drawn with TrackViewHolder rows. Each adapter gets a Runnable that
 * clears the check marks of the rows on screen. Its click listener runs that Runnable and then
 * marks the clicked row, so one row stays marked. The audio list is also redrawn whenever the
 * model reports a change.
 */
package app.playback.controls2

import app.di.AppComponent2
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent2.ApiComponent
import app.dictionary.StringDictionary
import app.media.CcManager
import app.media.audio.AudioModel
import app.ui.widget.BaseDialog
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.media.audio.AudioTrackPresenter
import com.google.common.collect.ImmutableMap

class AudioTrackDialog(context: Context, val audioTrackModel: AudioModel,
                       private val audioTrackPresenter: AudioTrackPresenter,
                       private val controller: MobilePlaybackControlsPresenter)
    : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_options)
        val listView: RecyclerView = findViewById(R.id.audio_track_list)
        val ccListView: RecyclerView = findViewById(R.id.cc_list)
        findViewById<ImageButton>(R.id.close_audio_options).setOnClickListener({ cancel() })

        // Clears the marks on the audio list after a pick; the adapter receives it as its
        // onSelected step.
        val audioIndices = AudioTrackIndicesRunnable(this, listView)
        val audioTrackAdapter = AudioTrackAdapter(audioTrackModel, audioTrackPresenter, audioIndices,
                (AppManager.dependencies as AppComponent2.ApiComponent).getSharedStore())
        listView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        listView.adapter = audioTrackAdapter
        // Sets the model's listener, so changes to the model redraw this list.
        audioTrackModel.listener = AudioModelChangeListener(listView, audioTrackAdapter)

        ccListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Caption rows come from the CcManager singleton, and their clearing Runnable reads its
        // count from the same singleton.
        val ccTrackAdapter = CcTrackAdapter(CcManager.INSTANCE, controller, CcTrackIndicesRunnable(this, ccListView))
        ccListView.adapter = ccTrackAdapter
    }

    // unmarks the rows shown at the child positions of the given range
    fun clearSelection(view: RecyclerView?, range: IntRange) {
        // The indexes are child positions among the views now laid out, not adapter positions. A
        // null view, or an index past the last child, makes getChildAt give null, and that index
        // is skipped. An empty range such as 0..-1 does nothing.
        for (i in range.start..range.last) {
            val holder = view?.getChildAt(i)?.run {
                view.getChildViewHolder(this)
            } as TrackViewHolder? ?: continue
            holder.titleButton.isSelected = false
            holder.checkmark.visibility = View.INVISIBLE
        }
    }

    /**
     * Row holder shared by both adapters, which inflate the same audio_track_view layout.
     */
    class TrackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val titleButton = view.findViewById<Button>(R.id.title)
        internal val checkmark = view.findViewById<ImageView>(R.id.checkmark)
    }

    /**
     * Lists the model's tracks; a row is marked when its track equals the model's selectedTrack.
     */
    class AudioTrackAdapter(val model: AudioModel,
                            private val presenter: AudioTrackPresenter,
                            val onSelected: Runnable?,
                            private val dictionary: StringDictionary) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = model.tracks.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val trackVH = holder as TrackViewHolder
            val track = model.tracks[position]
            val title = presenter.getDisplayName(track)
            trackVH.titleButton.text = title
            // The accessibility text is the accessibility_audio_setting string with its {OPTION}
            // token replaced by the title shown.
            trackVH.titleButton.contentDescription = dictionary.replaceTokens(R.string.accessibility_audio_setting, ImmutableMap.of("{OPTION}", title))

            val selected = (track == model.selectedTrack)
            trackVH.titleButton.isSelected = selected
            trackVH.checkmark.visibility = (if (selected) View.VISIBLE else View.INVISIBLE)
            // A new listener is set on every bind and captures this position and track for the
            // click.
            trackVH.titleButton.setOnClickListener(AudioTrackItemClickListener(this, position, track, trackVH))
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.audio_track_view, viewGroup, false)
            return TrackViewHolder(v)
        }
    }

    /**
     * Lists the names that CcManager returns. The first name is the default, and picking it turns
     * captions off. A row is marked when its name equals the current track.
     */
    class CcTrackAdapter(val ccManager: CcManager,
                         val controller: MobilePlaybackControlsPresenter,
                         val onSelected: Runnable?)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Counting and binding both call getTracks() each time, so the list follows what CcManager
         * holds at that moment.
         */
        override fun getItemCount() = ccManager.getTracks().size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val trackVH = holder as TrackViewHolder
            val tracks = ccManager.getTracks()
            // Index 0 is passed to every row's click listener as the name that means off.
            val defaultName = tracks[0]
            val trackName = tracks[position]
            trackVH.titleButton.text = trackName

            val selected = (trackName == ccManager.getCurrentTrack())
            trackVH.titleButton.isSelected = selected
            trackVH.checkmark.visibility = (if (!selected) View.INVISIBLE else View.VISIBLE)
            trackVH.titleButton.setOnClickListener(AudioTrackClickListener(this, trackName, defaultName, trackVH))
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return LayoutInflater.from(viewGroup.context).inflate(R.layout.audio_track_view, viewGroup, false)
                    .run { TrackViewHolder(this) }
        }
    }
}
