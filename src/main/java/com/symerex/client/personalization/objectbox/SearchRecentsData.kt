/*
 * ObjectBox entity storing one search keyword with its last modified time and owning profile id.
 */
package com.symerex.client.personalization.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class SearchRecentsData(
        @Id var id: Long = 0,
        val keyword: String? = null,
        val modified_time: Long = 0,
        val profile_id: String? = null
)
