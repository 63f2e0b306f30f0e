package app.tv.inlineinfo

import android.view.View
import androidx.leanback.widget.Action
import com.symerex.client.connect.core.datasources.ContentData

/**
 * The Play button of an inline panel showing a to-be-announced placeholder: it plays the content
 * (action 1), which tunes its channel.
 */
class TbaClickListener(private val presenter: InfoModulePresenter<*, *>, private val content: ContentData) :
    View.OnClickListener {

    override fun onClick(v: View) {
        presenter.actionListener.onRowAction(Action(1L), content)
    }
}
