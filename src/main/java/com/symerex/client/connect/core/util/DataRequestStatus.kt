package com.symerex.client.connect.core.util

/**
 * Where a data load stands, as a DataResult carries it.
 */
enum class DataRequestStatus {
    LOADING,
    SUCCESS,
    ERROR
}
