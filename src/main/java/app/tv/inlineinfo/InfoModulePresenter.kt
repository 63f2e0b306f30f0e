package app.tv.inlineinfo

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.RowPresenter
import app.recording.presenters.RecordingPresenterFactory
import com.symerex.client.connect.core.datasources.ContentData

/**
 * Base of the inline info panels (series, episode, movie): a row presenter inflating the panel's
 * layout, binding a loaded item (the loader L) into its holder, and giving the panel's buttons their
 * focus order. Actions chosen on the panel go to the action listener.
 */
abstract class InfoModulePresenter<L, VH : RowPresenter.ViewHolder>(
    val activity: Activity,
    val tvRecordButtonPresenter: RecordingPresenterFactory,
    private val layoutId: Int,
    val actionListener: InfoActionListener,
    val isExpanded: Boolean
) : RowPresenter() {

    init {
        headerPresenter = null
        selectEffectEnabled = false
    }

    /** The panel's holder over its inflated layout. */
    abstract fun createViewHolder(view: View): RowPresenter.ViewHolder

    /** Binds the loaded item's content and buttons. */
    abstract fun bindContent(holder: VH, loader: L)

    /** Binds what is logged and tracked for the item; nothing by default. */
    open fun bindLogged(holder: VH, loader: L) {
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return createViewHolder(view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)
        if (item != null) {
            bindLogged(vh as VH, item as L)
            bindContent(vh, item)
        }
    }

    /** An item can be played from the panel when it is of a playable kind and available now. */
    fun isEpisodeAvailable(content: ContentData?): Boolean =
        content != null && content.isPlayableKind && content.isPlayableNow

    /** Chains the visible buttons left to right, so left and right move between them only. */
    fun linkButtons(vararg buttons: View) {
        val visible = buttons.filter { it.visibility == View.VISIBLE }
        for (button in visible) {
            if (button.id == View.NO_ID) {
                button.id = View.generateViewId()
            }
        }
        for ((index, button) in visible.withIndex()) {
            button.nextFocusLeftId = if (index > 0) visible[index - 1].id else button.id
            button.nextFocusRightId = if (index < visible.size - 1) visible[index + 1].id else button.id
        }
    }

    /** Gives focus to the first visible button in the given order. */
    fun setButtonFocusOrder(vararg buttons: View) {
        buttons.firstOrNull { it.visibility == View.VISIBLE }?.requestFocus()
    }
}
