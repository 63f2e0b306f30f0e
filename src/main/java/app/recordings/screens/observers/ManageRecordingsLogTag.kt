/*
 * Holds a log tag: the simple class name of ManageRecordingsContainerFragment.
 */
package app.recordings.screens.observers

import com.symerex.client.connect.mobile.recordings.screens.ManageRecordingsContainerFragment

object ManageRecordingsLogTag {
    val TAG: String = ManageRecordingsContainerFragment::class.java.simpleName
}
