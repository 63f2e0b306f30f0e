/*
 * Focuses the episodes text, doing nothing if the view holder is null.
 */
package app.recording.presenters

internal class FocusConfirmRunnable(private val fragment: RecordOptionsFragment) : Runnable {
    override fun run() {
        fragment.viewHolder?.episodesText?.requestFocus()
    }
}
