/*
 * Shows an overlay that offers either a column of buttons (replay, local channels and filter, with
 * a DMA button that is always hidden) or a scrolling list of live filters. The init block reads
 * client config to decide whether replay and local channels are offered. If either is offered, it
 * shows the buttons through updateButtons; otherwise it goes straight to the filter list.
 * updateButtons first sets visibility and enabled state, then derives the up and down focus chain
 * from the isXShown getters, so that order matters. showFilters builds a fresh adapter over the
 * current filters, and clicking a row selects that filter, logs it, and for genre or category
 * filters closes the overlay and opens LiveFilterFragment.
 */
package com.symerex.client.connect.tv.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tvcontroller.MainUiController
import app.content.util.ServiceLocator
import app.di.AppComponent2
import app.epg.guide.LiveFilterManager
import app.core.logging.Logger2
import app.guide.ui.ContentUtils
import app.dictionary.StringDictionary
import app.tvcontroller.StringUtils
import app.tv.fragments.UiFragmentInterface
import app.client.connect.shared.ui.live.LiveFilterFragment
import app.client.connect.shared.ui.live.TransitionAnimationListener
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.epg.EpgDmaManager
import com.symerex.client.connect.core.epg.LiveFilter
import com.symerex.client.connect.core.log.event.browse.ContentFilterSetEvent
import unnamed.FiltersClickListener
import unnamed.HintFocusListener

class TransitionOverlayLayout constructor(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * These views are all assigned in init from the inflated layout, so they are ready once the
     * constructor returns.
     */
    lateinit var buttonDma: Button
    lateinit var buttonReplay: Button
    lateinit var buttonFilter: Button
    lateinit var buttonLocalChannels: Button
    lateinit var replayButtonHint: TextView
    lateinit var filterButtonHint: TextView
    lateinit var localChannelsButtonHint: TextView
    lateinit var filtersOverlay: LinearLayout
    lateinit var buttonsOverlay: LinearLayout
    lateinit var filterListView: RecyclerView

    /**
     * Loaded in init, with a TransitionAnimationListener bound to this layout.
     */
    private var slideRightAnimation: Animation
    /**
     * True only when the client config flag "show_catchup" is on and the profile is not a bulk
     * account; it is fixed at construction.
     */
    private val catchUpEnabled: Boolean
    /** Whether the local channels button is offered; callers set it again before updateButtons. */
    var localChannelsEnabled: Boolean
    private val epgDmaManager: EpgDmaManager
    private var mainUiController: MainUiController? = null
    /**
     * Not assigned in this class. It must be set before a genre or category filter is clicked,
     * since the click handler casts it to MainUiController, and reading an unset lateinit throws.
     */
    lateinit var uiFragmentInterface: UiFragmentInterface

    init {


        // The cast requires AppManager.dependencies to be an AppComponent2.ApiComponent; any other
        // type throws ClassCastException during construction.
        catchUpEnabled = ServiceLocator.getClientConfig().getBoolean("show_catchup") &&
                !(AppManager.dependencies as AppComponent2.ApiComponent).profileManager.isBulkAccount()
        localChannelsEnabled = ContentUtils.isExternalLocalChannelsAllowed(ServiceLocator.getClientConfig())

        epgDmaManager = (AppManager.dependencies as AppComponent2.ApiComponent).epgDmaManager

        // Inflating with this as root attaches the layout's children to this FrameLayout, so the
        // findViewById calls below search this overlay.
        val view = inflate(context, R.layout.transition_overlay_layout, this)
        buttonDma = view.findViewById(R.id.button_dma)
        buttonReplay = view.findViewById(R.id.button_replay)
        buttonFilter = view.findViewById(R.id.button_filter)
        buttonLocalChannels = view.findViewById(R.id.button_local_channels)
        replayButtonHint = view.findViewById(R.id.button_replay_hint)
        filterButtonHint = view.findViewById(R.id.button_filter_hint)
        localChannelsButtonHint = view.findViewById(R.id.button_local_channels_hint)
        filtersOverlay = view.findViewById(R.id.filter_layout)
        buttonsOverlay = view.findViewById(R.id.overlay_layout)
        filterListView = view.findViewById(R.id.filter_list)

        // Each description joins the button text and its hint with a space, so text "A" and hint
        // "B" give "A B". This happens whether or not the hint is visible.
        buttonReplay.contentDescription = buttonReplay.text.toString() + " " + replayButtonHint.text
        buttonFilter.contentDescription = buttonFilter.text.toString() + " " + filterButtonHint.text
        buttonLocalChannels.contentDescription = buttonLocalChannels.text.toString() + " " + localChannelsButtonHint.text
        slideRightAnimation = AnimationUtils.loadAnimation(context, R.anim.tv_filter_slide_right)
        slideRightAnimation.setAnimationListener(TransitionAnimationListener(this))

        // With neither replay nor local channels offered, there are no buttons to choose from, so
        // the filter list is shown immediately.
        if (catchUpEnabled || localChannelsEnabled) {
            updateButtons()
        } else {
            epgDmaManager.isDmaEnabled()
            showFilters()
        }

    }

    fun updateButtons() {
        // Out of home, replay is disabled and its hint is shown. In home, the hint keeps its space
        // but stays invisible.
        val outOfHome = ContentUtils.isUserOutOfHome()
        buttonReplay.isEnabled = !outOfHome
        replayButtonHint.setText(if (outOfHome) R.string.out_of_home_replay_transition_overlay_text else R.string.in_home_replay_transition_overlay_text)
        replayButtonHint.visibility = if (outOfHome) View.VISIBLE else View.INVISIBLE
        // This runs after the out-of-home settings, so GONE overrides them and the layout
        // collapses the replay row.
        if (!catchUpEnabled) {
            buttonReplay.visibility = View.GONE
            replayButtonHint.visibility = View.GONE
        }
        // The local channels hint starts INVISIBLE, keeping its space; with the feature off, both
        // views collapse.
        if (localChannelsEnabled) {
            buttonLocalChannels.visibility = View.VISIBLE
            localChannelsButtonHint.visibility = View.INVISIBLE
        } else {
            buttonLocalChannels.visibility = View.GONE
            localChannelsButtonHint.visibility = View.GONE
        }
        epgDmaManager.isDmaEnabled()
        // With the DMA button GONE, isButtonDmaShown is false for all the focus wiring below.
        buttonDma.visibility = View.GONE


        // The integer tells the listener which button it is attached to. Focus uses 0 for replay,
        // 1 for local channels and 2 for filter; the click listeners below use 0 for local
        // channels and 1 for filter.
        buttonReplay.setOnFocusChangeListener(HintFocusListener(0, this))
        buttonLocalChannels.setOnFocusChangeListener(HintFocusListener(1, this))
        buttonFilter.setOnFocusChangeListener(HintFocusListener(2, this))


        buttonLocalChannels.setOnClickListener(FiltersClickListener(0, this))
        buttonFilter.setOnClickListener(FiltersClickListener(1, this))
        // Up from filter goes to the nearest shown button above it. If none is shown, it points to
        // itself so Up stays put. For example, with replay gone and local channels visible, it
        // targets local channels. If buttonsOverlay is hidden when this runs, every isXShown is
        // false, and each button points to itself.
        buttonFilter.nextFocusUpId =
                if (isReplayShown) buttonReplay.id else if (isButtonDmaShown) buttonDma.id else if (isLocalChannelsShown) buttonLocalChannels.id else buttonFilter.id
        buttonReplay.nextFocusUpId =
                if (isButtonDmaShown) buttonDma.id else if (isLocalChannelsShown) buttonLocalChannels.id else buttonReplay.id


        // Down from replay always lands on filter, the bottom button.
        buttonReplay.nextFocusDownId = buttonFilter.id

        // Down from local channels goes to replay when it is shown, and otherwise to filter.
        buttonLocalChannels.nextFocusDownId = if (epgDmaManager.isDmaEnabled()) {
            if (isReplayShown) buttonReplay.id else buttonFilter.id
        } else {
            if (isReplayShown) buttonReplay.id else buttonFilter.id
        }


        // The DMA button is still wired into the chain even though it is hidden above.
        buttonDma.nextFocusUpId = if (isLocalChannelsShown) buttonLocalChannels.id else buttonDma.id
        buttonDma.nextFocusDownId = if (isReplayShown) buttonReplay.id else buttonFilter.id

    }

    /**
     * Hides the whole overlay. When buttons are offered, it also resets the inner state so the
     * next showing starts on the buttons, not the filter list. In filter-only mode, the list is
     * left as it is.
     */
    fun hideOverlay() {
        visibility = View.GONE
        if (catchUpEnabled || localChannelsEnabled) {
            filtersOverlay.visibility = View.GONE
            buttonsOverlay.visibility = View.VISIBLE
        } else {
            epgDmaManager.isDmaEnabled()
        }
    }

    /** Whether the filter list is showing (rather than the buttons). */
    val isFiltersVisible: Boolean
        get() = filtersOverlay.visibility == View.VISIBLE

    /**
     * Whether the filter list was opened from the buttons (replay or local channels are offered),
     * so that Back returns to the buttons instead of closing the overlay.
     */
    val isFilterEnabled: Boolean
        get() = catchUpEnabled || localChannelsEnabled

    /** Hides the filter list and shows the buttons again, with focus on the first one shown. */
    fun hideFilters() {
        filtersOverlay.visibility = View.GONE
        buttonsOverlay.visibility = View.VISIBLE
        focusDefaultButton()
    }

    /**
     * Focuses the first button shown, top to bottom: replay, local channels, then filter. Without
     * buttons (neither replay nor local channels offered) the filter list is shown instead.
     */
    fun focusDefaultButton() {
        if (!isFilterEnabled) {
            showFilters()
            return
        }
        when {
            isReplayShown -> buttonReplay.requestFocus()
            isLocalChannelsShown -> buttonLocalChannels.requestFocus()
            else -> buttonFilter.requestFocus()
        }
    }

    /**
     * Each of these three getters needs the button overlay visible and the button both visible and
     * enabled. A disabled replay button therefore counts as not shown, and focus skips it.
     */
    private val isButtonDmaShown: Boolean
        get() = buttonsOverlay.visibility == View.VISIBLE && buttonDma.visibility == View.VISIBLE && buttonDma.isEnabled

    private val isLocalChannelsShown: Boolean
        get() = buttonsOverlay.visibility == View.VISIBLE && buttonLocalChannels.visibility == View.VISIBLE && buttonLocalChannels.isEnabled

    private val isReplayShown: Boolean
        get() = buttonsOverlay.visibility == View.VISIBLE && buttonReplay.visibility == View.VISIBLE && buttonReplay.isEnabled

    /**
     * Each call replaces the adapter and layout manager, so rows are rebuilt from the filters
     * returned at this point.
     */
    fun showFilters() {
        buttonsOverlay.visibility = View.GONE
        filtersOverlay.visibility = View.VISIBLE

        val filterSettings = LiveFilterManager.getInstance()
        val filters = filterSettings.getFilters()
        filterListView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
            ): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.epg_filter_item, parent, false)
                // The click handler reads adapterPosition at click time instead of capturing a
                // position, because a holder is reused for different rows.
                val viewHolder = object : RecyclerView.ViewHolder(itemView) {}
                itemView.setOnClickListener {
                    val pos = viewHolder.adapterPosition
                    val filterInfo: LiveFilter = filters[pos]
                    // The filter is always selected. The overlay closes and the fragment opens
                    // only when the filter has a genre list or category; otherwise the overlay
                    // stays up.
                    filterSettings.selectFilter(filterInfo.display_name)
                    if (StringUtils.isNotEmpty(filterInfo.genre_list) || StringUtils.isNotEmpty(filterInfo.category)) {
                        hideOverlay()
                        (uiFragmentInterface as MainUiController).pushFragment(LiveFilterFragment(), true)
                    }
                    // Navigation info is reset before the filter name and section are set, so no
                    // stale fields from earlier navigation reach the ContentFilterSetEvent
                    // published next.
                    Logger2.getInstance().navigationInfo.resetNavigationInfo()
                    Logger2.getInstance().navigationInfo.Filters = filterInfo.display_name
                    Logger2.getInstance().navigationInfo.CatalogSection = "NA"
                    Logger2.getInstance().eventBus.events.onNext(ContentFilterSetEvent())
                }
                return viewHolder
            }

            override fun onBindViewHolder(
                    holder: RecyclerView.ViewHolder,
                    position: Int
            ) {
                (holder.itemView as TextView).text = filters[position].display_name
                (holder.itemView as TextView).contentDescription =
                    StringDictionary.getInstance().getFormattedText(R.string.accessibility_filter, filters[position].display_name)
                // The first row takes focus unless the list already holds it, and stops
                // up-navigation there. mainUiController must
                // be set before binding, or the !! throws.
                if (position == 0) {
                    if (!filterListView.hasFocus()) {
                        holder.itemView.requestFocus()
                        app.content.util.ContentUtils.requestAccessibilityFocus(holder.itemView)
                    }
                    holder.itemView.nextFocusUpId = holder.itemView.id
                } else {
                    // Holders are recycled, so a holder that once bound row 0 would otherwise keep
                    // its self-pointing up target on another row.
                    holder.itemView.nextFocusUpId = View.NO_ID
                }

                // The last row points down at itself, so focus cannot leave the list downward.
                // With three filters, that is row 2. With one filter, row 0 traps both up and
                // down.
                if (position == itemCount - 1) {
                    holder.itemView.nextFocusDownId = holder.itemView.id
                } else {
                    holder.itemView.nextFocusDownId = View.NO_ID
                }

            }

            // An empty filter list shows no rows, so no row requests focus.
            override fun getItemCount(): Int = filters.size
        }
        // A RecyclerView lays out no rows without a layout manager, so the list stays blank until
        // this line runs.
        filterListView.layoutManager = LinearLayoutManager(context)
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
