/*
 * Sorts each cursor row into one of three outcomes. Rows whose column 2 is zero or less are
 * recorded as hidden and parsed into programs. Other rows are parsed only when their column-1 id
 * is in idsToKeep, and the rest have their row id queued for deletion.
 */
package com.symerex.client.connect.tv.android

import android.database.Cursor
import androidx.tvprovider.media.tv.WatchNextProgram

class ReadExistingWatchNextProgramsCallback(
    private val hiddenProgramIds: ArrayList<Long>,
    private val programs: HashMap<String, WatchNextProgram>,
    private val idsToKeep: Set<String>,
    private val programIdsToDelete: ArrayList<Long>
) : (Cursor) -> Unit {
    override fun invoke(cursor: Cursor) {
        val programId = cursor.getLong(0)
        val watchNextInternalId = cursor.getString(1)
        if (cursor.getInt(2) <= 0) {
            hiddenProgramIds.add(programId)
            val program = WatchNextProgram.fromCursor(cursor)
            // programs is keyed by the column-1 id, so a later row with the same id replaces the
            // earlier entry.
            programs[watchNextInternalId] = program
        } else if (idsToKeep.contains(watchNextInternalId)) {
            val program = WatchNextProgram.fromCursor(cursor)
            programs[watchNextInternalId] = program
        } else {
            programIdsToDelete.add(programId)
        }
    }
}
