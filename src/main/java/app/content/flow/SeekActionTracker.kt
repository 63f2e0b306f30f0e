/*
 * Holds a current flow action alongside an action handler and reports whether that action is a
 * seek.
 */
package app.content.flow

import com.symerex.client.connect.core.flow.FlowAction

class SeekActionTracker(val actionHandler: ActionHandler) {

    var action: FlowAction? = null

    /**
     * True only when the action has exactly one segment and it is "fastforward" or "rewind"; a
     * null action gives false.
     */
    val isSeeking: Boolean
        get() {
            val firstSegment = action?.firstSegment
            val nullableSingleSegment = action?.segments
            val singleSegment = nullableSingleSegment?.size == 1
            return ("fastforward" == firstSegment || "rewind" == firstSegment) &&
                    singleSegment
        }

    companion object {
        val TAG = "i"
    }
}
