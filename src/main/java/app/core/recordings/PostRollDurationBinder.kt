package app.core.recordings

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.ui.AnimatedButton

/**
 * A class for binding view values and managing listeners of the post-roll views.
 *
 * The buttons defined by the [R.array.post_roll_duration_array] get populated at
 * runtime by this class.
 */
class PostRollDurationBinder(view: ViewGroup, private val actions: PostRollActions) {
    @JvmField val views: ViewHolder
    private val context: Context
    /**
     * Set only by bindModel; nothing else in this class assigns it.
     */
    private lateinit var model: PostRollSettingsModel
    /**
     * Durations are in seconds and are kept in resource order, so the click listener's index i
     * matches durations[i].
     */
    private val durations = ArrayList<Int>()
    /**
     * A data holder for the post-roll views.
     */
    class ViewHolder (view: ViewGroup) {

        /** The view the post-roll views were found in. */
        @JvmField val root: ViewGroup = view

        /**
         * The [LinearLayout] that contains the rendered buttons of the post-roll
         * durations.
         */
        val buttonContainer: LinearLayout

        init {
            buttonContainer = view.findViewById(R.id.post_roll_duration_button_view)
        }
    }

    /**
     * Defines actions that are the responsibility of the object that uses this binder.
     */
    interface PostRollActions {
        /**
         * Indicates that the user confirmed an action.
         */
        fun onConfirm()

        /**
         * Indicates that the user canceled an action.
         */
        fun close()
    }

    /**
     * The view is looked up once here, so the layout must contain post_roll_duration_button_view
     * or construction fails.
     */
    init {
        views = ViewHolder(view)
        this.context = view.context
    }

    /**
     * Sets the given model onto the view.
     */
    fun bindModel(model: PostRollSettingsModel) {
        // Each call appends both the durations and the buttons again, so binding twice duplicates
        // them.
        this.model = model

        // Read the available post-roll durations
        val also = context.resources.obtainTypedArray(R.array.post_roll_duration_array)
        // An entry that is not an integer is read as 0 seconds.
        val length = also.length()
        for (i in 0 until length) {
            durations.add(also.getInt(i, 0))
        }
        // The typed array must be recycled once read; it is released right after copying.
        also.recycle()


        // In Phone Mobile View, set the orientation to Vertical
        if (AppManager.isMobile()) {
            views.buttonContainer.orientation = LinearLayout.VERTICAL
        }

        // Populate the buttons with the proper values
        var button: Button

        val size = durations.size
        for (i in 0 until size) {
            // Every button gets the same id, so use the tag or the index, not the id, to tell them
            // apart.
            button = AnimatedButton(context)
            button.id = R.id.post_roll_duration_button
            val layoutParams: LinearLayout.LayoutParams

            // Setting dimensions
            val width = context.resources
                    .getDimension(R.dimen.post_roll_duration_button_dimension).toInt()
            val height = context.resources
                    .getDimension(R.dimen.post_roll_duration_button_dimension).toInt()

            layoutParams = LinearLayout.LayoutParams(width, height)
            button.layoutParams = layoutParams

            // Setting margins
            val margins = context.resources
                    .getDimension(R.dimen.post_roll_roll_duration_button_margin).toInt()
            // The margins go onto the params already set on the button, so they take effect when
            // the button is added.
            layoutParams.setMargins(margins, margins, margins, margins)

            // set background
            if (AppManager.isConfigFlagSet()) {
                button.setBackgroundResource(R.drawable.post_roll_duration_button_bg)
            } else {
                button.background = null
            }

            val duration = durations[i]
            // With the config flag set, the selected style is skipped and the selected value looks
            // like any other.
            if (duration == model.selectedPostRoll && !AppManager.isConfigFlagSet()) {
                button.setTextAppearance(context, R.style.PostRollButtonTextSelected)
            } else if (duration == model.defaultPostRoll) {
                button.setTextAppearance(context, R.style.PostRollButtonTextDefault)
            } else {
                button.setTextAppearance(context, R.style.PostRollButtonText)
            }
            // Integer division drops the remainder: 90 seconds shows as "1", 30 shows as "0".
            button.text = (duration / 60).toString() // set button text in minutes
            // set durationInSeconds as a tag to be used for the click listener
            button.tag = duration
            views.buttonContainer.addView(button)
            button.setOnClickListener(PostRollClickListener(this, i))
        }
    }

    /**
     * The duration at the index was chosen: it becomes the model's selection, the user's choice is
     * confirmed and the choice closes.
     */
    fun onDurationClicked(index: Int) {
        model.selectedPostRoll = durations[index]
        actions.onConfirm()
        actions.close()
    }
}
