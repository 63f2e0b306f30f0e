package com.symerex.client.util

import rx.Single

/**
 * Waits for a REST call's Single and returns its value, or throws its error.
 */
fun <T> awaitSingle(single: Single<T>): T = single.toBlocking().value()
