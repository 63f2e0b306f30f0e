package app.postroll.ui

import android.view.View
import app.dictionary.StringDictionary
import com.itv.tv.platform.R
import com.symerex.client.connect.core.postroll.CountdownView

/**
 * A CountdownView listener that navigates to the next episode.
 *
 * @param view The CountdownView attached to this listener.
 * @param model The data model for the post roll.
 * @param actions The actions that this listener can take.
 * @param dictionary The dictionary that provides the countdown label.
 */
class CountdownListener(private val view: CountdownView, private val model: PostRollModel, private val actions: EpisodeActions, private val dictionary: StringDictionary) : CountdownView.Listener {
    override fun onFinish() {
        // A terminal episode finishing the countdown does nothing.
        if (model.nextEpisode != null) {
            actions.onPlayNext(model.nextEpisode)
        }
    }

    override fun onStart(secondsRemaining: Int) {
        // Turns the view visible when counting begins.
        view.visibility = View.VISIBLE
    }

    override fun onStop() {
        // On stop, the countdown text is replaced with the static next-episode label.
        view.text = dictionary.getText(R.string.next_episode)
    }

    override fun onTick(secondsRemaining: Int) {
        // No-op.
    }
}
