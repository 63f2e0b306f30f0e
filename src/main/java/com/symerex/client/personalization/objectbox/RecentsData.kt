/*
 * ObjectBox entity recording one item a profile has played: reference id and type, duration,
 * stream position and percent as strings, creation time, and completion and server confirmation
 * flags.
 */
package com.symerex.client.personalization.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * An id of 0 lets ObjectBox assign one when the entity is first put.
 */
@Entity
data class RecentsData(
        @Id var id: Long = 0,
        val ref_id: String? = null,
        val ref_type: String? = null,
        val duration: String? = null,
        val current_stream_position: String? = null,
        val created_time: Long = 0,
        val server_confirmed: Boolean,
        val completed: Boolean,
        val category: String? = null,
        val em_format: String? = null,
        val percent_completed: String? = null,
        val profile_id: String? = null
) {
        fun getRefTypeValue(): String? {
                return ref_type
        }

        fun getCategoryValue(): String? {
                return category
        }
}
