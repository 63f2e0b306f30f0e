/*
 * On dialog dismissal, moves the host MainActivity's view pager to page 0; any other host activity
 * or a null pager leaves things unchanged.
 */
package app.recordings.screens.observers

import android.content.DialogInterface
import com.symerex.client.connect.mobile.MainActivity
import com.symerex.client.connect.mobile.recordings.screens.ManageRecordingsFragment

class ReturnToFirstTabListener(
        private val fragment: ManageRecordingsFragment
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Return to the first tab
        (fragment.activity as? MainActivity)?.viewPager?.currentItem = 0
    }
}
