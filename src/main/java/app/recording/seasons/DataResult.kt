package app.recording.seasons

import com.symerex.client.connect.core.util.DataRequestStatus

/**
 * Data load result
 */
open class DataResult<T> constructor(val status: DataRequestStatus, val data: T, val error: Throwable?)
