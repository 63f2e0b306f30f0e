package app.home.modules;

import androidx.annotation.NonNull;

import androidx.leanback.widget.ArrayObjectAdapter;

/**
 * Selects a row, then resets playback if the given row is the selected playback row.
 */
public final class RowSelectTask implements Runnable {

    /** The owner fragment. */
    @NonNull
    public final ModulesContainerFragment fragment;

    /** The row index to select. */
    public final int position;

    /** The row checked after the selection. */
    @NonNull
    public final ArrayObjectAdapter row;

    /** Constructor. */
    public RowSelectTask(final @NonNull ModulesContainerFragment pFragment,
                         final int pPosition,
                         final @NonNull ArrayObjectAdapter pRow) {
        this.fragment = pFragment;
        this.position = pPosition;
        this.row = pRow;
    }

    @Override
    public final void run() {
        // Selects the row first; the playback check only runs afterwards.
        fragment.modulesFragment.getRowsSupportFragment().setSelectedPosition(position, false);
        // Playback is stopped and reset only when the given row is the selected playback row;
        // selecting any other row leaves playback running.
        if (fragment.isPlaybackRowSelected(row)) {
            fragment.stopPlaybackIfActive();
            fragment.playbackController.reset();
        }
    }
}
