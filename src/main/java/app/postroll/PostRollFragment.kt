/*
 * Hosts the post-roll screen: onCreateView creates a PostRollPresenter only when none was assigned
 * and inflates its view holder, onViewCreated binds that holder to the model, listener and button
 * binder, and onDestroy stops the countdown view and clears the presenter's holder. The caller
 * must set viewModel and listener before the view is created, because onViewCreated reads both
 * with non-null access. A PostRollTouchInterceptor on the root layout stops the countdown on any
 * touch. After binding, button focus moves to the button container and the model's countdown is
 * flagged hidden.
 */
package app.postroll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.itv.tv.platform.R
import com.symerex.client.connect.core.media.playback.ui.InterceptableFrameLayout

import app.core.recordings.ActionButtonBinder
import app.postroll.ui.EpisodeActions
import app.postroll.ui.PostRollModel
import app.postroll.ui.PostRollPresenter

class PostRollFragment : Fragment() {

    lateinit var viewModel: PostRollModel
    var presenter: PostRollPresenter? = null
    var viewHolder: PostRollPresenter.PostRollViewHolder? = null
    var uiDelegate: ActionButtonBinder? = null
    var listener: EpisodeActions? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        if (presenter == null) {
            presenter = PostRollPresenter()
        }
        // The container is force-unwrapped, so this fragment must be inflated into a parent view.
        viewHolder = presenter!!.createViewHolder(inflater, container!!)

        return viewHolder!!.root
    }

    override fun onDestroy() {
        presenter?.holder?.apply {
            countdownView?.stop()
        }
        presenter?.holder = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.bind(viewHolder!!, viewModel, listener!!, uiDelegate)
        viewHolder?.buttonContainer?.requestFocus()
        viewModel.countdownHidden = true
        viewHolder?.root?.apply {
            findViewById<InterceptableFrameLayout>(R.id.post_roll_root)?.setTouchInterceptor(PostRollTouchInterceptor(
                this@PostRollFragment
            ))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
