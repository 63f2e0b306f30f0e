@file:JvmName("CallAdapterUtilsKt")

package com.symerex.client.util

import rx.Single

/**
 * Waits on the calling thread for the single's value; its error is thrown.
 */
fun <T> awaitSingle(single: Single<T>): T = single.toBlocking().value()

/**
 * Runs [block] on the calling thread, where the REST calls it makes run synchronously, and
 * returns its result.
 */
inline fun <T> runOnCallAdapter(block: () -> T): T = block()
