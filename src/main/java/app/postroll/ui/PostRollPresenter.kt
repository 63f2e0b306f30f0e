package app.postroll.ui

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.content.util.ContentUtils
import app.core.recordings.ActionButtonBinder
import app.di.AppComponent2
import app.dictionary.StringDictionary
import app.metadata.format.MetadataFormatter
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.postroll.CountdownView
import com.symerex.client.connect.core.util.FrescoImage
import com.google.common.collect.ImmutableMap
import com.symerex.client.rest.data.ImageData

class PostRollPresenter {

    /** The view holder most recently bound by this presenter. */
    var holder: PostRollViewHolder? = null

    /**
     * Presents the end-of-playback screen.
     *
     * @param vh The view holder that contains the views that the model object should influence. It was previously created via createViewHolder().
     * @param model A model object that describes the information that should be presented.
     * @param actions A bundle of actions that the UI can take.
     * @param buttonBinder Binds the delete recording button, if available.
     */
    fun bind(vh: PostRollViewHolder, model: PostRollModel, actions: app.postroll.ui.EpisodeActions, buttonBinder: ActionButtonBinder?) {
        // Kept so callers can reach the most recently bound views; it is overwritten on each bind.
        holder = vh

        // Bind the episode metadata.
        val displayContent = model.displayEpisode
        // The display record wins; the current episode's name is the fallback, and a null from
        // both becomes an empty title.
        val episodeTitle = displayContent?.localizedName ?: model.currentEpisode.localizedName
        vh.titleText.text = episodeTitle ?: ""

        vh.currentEpisodeTitle.text = MetadataFormatter.format(model.currentEpisode, "{season_and_episode} - {title}")

        if (model.hasNextEpisode()) {
            vh.nextEpisodeTitle.text = MetadataFormatter.format(model.nextEpisode, "{season_and_episode} - {title}")
        } else {
            // Only hidden, never made visible again here, so a reused holder keeps it GONE after a
            // terminal episode.
            vh.nextEpisodeTitle.visibility = View.GONE
        }

        // Bind the background image unless the config flag is set.
        val configFlagIsSet = AppManager.isConfigFlagSet()

        // When the flag is set the background is hidden regardless of available images.
        if (!configFlagIsSet) {
            // Find a suitable image to put in the background.
            var backgroundImage: ImageData?
            if (model.hasNextEpisode()) {
                // With a next episode, its wallpaper is preferred and its thumbnail is the
                // fallback; otherwise only the display episode's wallpaper is tried.
                backgroundImage = ContentUtils.findImageByName("wallpaper", model.nextEpisode?.images)
                if (backgroundImage == null) {
                    backgroundImage = ContentUtils.findImageByName("thumbnail", model.nextEpisode?.images)
                }
            } else {
                backgroundImage = ContentUtils.findImageByName("wallpaper", model.displayEpisode?.images)
            }

            // If no image is found, visibility is left unchanged.
            if (backgroundImage != null) {
                vh.backgroundImage.visibility = View.VISIBLE
                val imageBuilder = FrescoImage.Builder(vh.backgroundImage)
                imageBuilder.setImageData(backgroundImage)
                imageBuilder.setImageType(1).apply()
            }
        } else {
            vh.backgroundImage.visibility = View.GONE
        }

        // Get the configured countdown time.
        val config = (AppManager.dependencies as AppComponent2.ApiComponent).clientConfig
        val countdownViewGroup = vh.countdownView
        val countdownStart = config.getInt("post_roll_countdown_timer_secs")

        // GONE frees the layout space when there is nothing to count down to; INVISIBLE for a
        // hidden countdown keeps its space so the layout does not shift.
        if (!model.hasNextEpisode()) {
            countdownViewGroup.visibility = View.GONE
        } else if (model.countdownHidden) {
            countdownViewGroup.visibility = View.INVISIBLE
        } else {
            // Wire up the de-hidden countdown view.
            val dictionary = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
            val textColor = countdownViewGroup.resources.getColor(com.itv.tv.platform.R.color.tv_white)
            countdownViewGroup.setTextProvider(CountdownTextProvider(textColor))
            // The text provider and start value are set before start(). The listener is attached
            // only after start(), so its onStart does not run for this first start.
            countdownViewGroup.setCountdownStart(countdownStart)
            countdownViewGroup.start()
            countdownViewGroup.setListener(CountdownListener(countdownViewGroup, model, actions, dictionary))
        }

        if (model.hasNextEpisode()) {
            vh.playNextButton.visibility = View.VISIBLE
            // The listener stops the countdown before navigating, so the timer cannot fire a
            // second play-next.
            vh.playNextButton.setOnClickListener(PlayNextClickListener(this, vh, actions, model))
        } else {
            vh.playNextButton.visibility = View.GONE
        }

        // Bind up the record deletion button.
        val currentEpisode = model.currentEpisode
        val isIndividualRecording = currentEpisode.type == ContentData.Type.INDIVIDUAL_RECORDING
        // Only an individual recording that is not marked selected can be deleted from here.
        if (isIndividualRecording && !currentEpisode.selected) {
            vh.deleteRecordingButton.visibility = View.VISIBLE
            // DeleteButtonHider hides the button again once playback resumes.
            buttonBinder?.bind(vh.deleteRecordingButton, model.currentEpisode, 2, DeleteButtonHider(vh), true, 4)
        } else {
            vh.deleteRecordingButton.visibility = View.GONE
        }

        // Bind up the View All Episodes button.
        vh.viewAllEpisodesButton.setOnClickListener(ViewAllClickListener(displayContent, actions, model))
    }

    /**
     * Generates a view hierarchy for the post roll screen, returning a wrapped view holder.
     *
     * @param inflater The inflater to use to generate the visual view hierarchy.
     * @param container A container view to attach the hierarchy to.
     * @return a view holder for the generated hierarchy.
     */
    fun createViewHolder(inflater: LayoutInflater, container: ViewGroup): PostRollViewHolder {
        // attachToRoot is false, so the caller decides when to add the view to the container.
        val view = inflater.inflate(R.layout.postroll_screen, container, false)
        return PostRollViewHolder(view as ViewGroup)
    }

    /**
     * An immutable view holder for the end-of-playback screen.
     *
     * The contents of this view are closely tied to the layout XML file `postroll_screen.xml`.
     *
     * @param root The root of the inflated view produced for the end-of-playback screen.
     */
    data class PostRollViewHolder(val root: ViewGroup) {

        /** A reference to the `ImageView` that contains the background image. */
        val backgroundImage: ImageView = root.findViewById(R.id.background_image)

        /** A reference to the `TextView` that contains the program title. */
        val titleText: TextView = root.findViewById(R.id.title)

        /** A reference to the `TextView` that contains the title text of the episode that just finished playing. */
        val currentEpisodeTitle: TextView = root.findViewById(R.id.current_episode_title)

        /** A reference to the `TextView` that contains the title text of the episode that will be played next. */
        val nextEpisodeTitle: TextView = root.findViewById(R.id.next_episode_title)

        /** A reference to the [CountdownView] that controls the autoplay countdown. */
        val countdownView: CountdownView = root.findViewById(R.id.countdown_timer)

        /** A reference to the `ViewGroup` that contains the navigation buttons. */
        val buttonContainer: ViewGroup = root.findViewById(R.id.post_roll_buttons)

        /** A reference to the `Button` that lets the user immediately play the next episode. */
        val playNextButton: Button = root.findViewById(R.id.play_next_button)

        /** A reference to the `Button` that lets the user delete a just-played individual recording. */
        val deleteRecordingButton: Button = root.findViewById(R.id.delete_recording_button)

        /** A reference to the `Button` that lets the user navigate to the series view of the episode that just played. */
        val viewAllEpisodesButton: Button = root.findViewById(R.id.view_all_episodes_button)
    }

    class CountdownTextProvider(private val color: Int, private val dictionary: StringDictionary = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore) : CountdownView.TextProvider {
        override fun getText(remaining: Int): Spannable {
            val timeString = remaining.toString()
            // Singular only for exactly 1, for example "1 sec" and "5 secs".
            var timeLabel = timeString + if (remaining == 1) " sec" else " secs"
            val text = dictionary.replaceTokens(R.string.post_roll_autoplay_countdown_label,
                    ImmutableMap.of("{COUNTDOWN_TIME}", timeLabel))

            // The first occurrence of the digits gets styled, so a label containing the same
            // digits earlier would highlight the wrong span. If the digits are absent, indexOf
            // returns -1 and setSpan throws.
            val rangeStart = text.indexOf(timeString)
            val rangeEnd = rangeStart + timeString.length
            return SpannableStringBuilder(text).apply {
                setSpan(StyleSpan(Typeface.BOLD), rangeStart, rangeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(color), rangeStart, rangeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
