/*
 * Collects the row id from column 0 of each cursor row into watchNextProgramIds, taking every row
 * when includeHidden is set and otherwise only rows whose column 2 is positive.
 */
package com.symerex.client.connect.tv.android

import android.database.Cursor

class DeleteWatchNextProgramsCallback(
    private val includeHidden: Boolean,
    private val watchNextProgramIds: ArrayList<Long>
) : (Cursor) -> Unit {
    override fun invoke(cursor: Cursor) {
        val programId = cursor.getLong(0)
        val isVisible = cursor.getInt(2) > 0
        if (includeHidden || isVisible) {
            watchNextProgramIds.add(programId)
        }
    }
}
