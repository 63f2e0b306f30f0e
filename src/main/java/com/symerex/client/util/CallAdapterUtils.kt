@file:JvmName("CallAdapterUtilsKt")

package com.symerex.client.util

import rx.Completable
import rx.Single

/**
 * Waits on the calling thread for the single's value; its error is thrown.
 */
fun <T> awaitSingle(single: Single<T>): T = single.toBlocking().value()

/**
 * Waits on the calling thread for the completable to complete; its error is thrown.
 */
fun awaitCompletable(completable: Completable) {
    completable.await()
}

/**
 * Runs [block] on the calling thread, where the REST calls it makes run synchronously, and
 * returns its result.
 */
inline fun <T> runOnCallAdapter(block: () -> T): T = block()
