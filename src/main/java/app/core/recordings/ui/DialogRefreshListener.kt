package app.core.recordings.ui

import app.core.recordings.RefreshListener

/**
 * Refresh listener which updates the buttons of the dialog.
 */
class DialogRefreshListener(val dialog: ChannelSelectionDialog) : RefreshListener {
    /**
     * Called after each channel toggle so the OK button tracks the current selection.
     */
    override fun onChanged() {
        dialog.updateButtons()
    }
}
