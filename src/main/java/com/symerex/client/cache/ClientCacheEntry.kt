/*
 * Persists one cached HTTP response per key: body, header block, status message and receive time.
 */
package com.symerex.client.cache

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class ClientCacheEntry(
    @Id
    var id: Long = 0,
    val key: String,
    val timestamp: Long,
    val body: String,
    val header: String,
    val message: String
)
