@file:JvmName("CallAdapterUtilsKt")

package com.symerex.client.util

import java.util.concurrent.ExecutionException
import rx.Completable
import rx.Single

/**
 * Waits on the calling thread for the single's value. Its error is thrown as the cause of an
 * [ExecutionException], as for a future.
 */
@Throws(InterruptedException::class, ExecutionException::class)
fun <T> awaitSingle(single: Single<T>): T =
    try {
        single.toBlocking().value()
    } catch (e: RuntimeException) {
        throw ExecutionException(e)
    }

/**
 * Waits on the calling thread until the completable ends. Its error is thrown as the cause of an
 * [ExecutionException], as for a future.
 */
@Throws(InterruptedException::class, ExecutionException::class)
fun awaitCompletable(completable: Completable) {
    val error = completable.get()
    if (error != null) {
        throw ExecutionException(error)
    }
}

/**
 * Runs [block] on the calling thread, where the REST calls it makes run synchronously, and
 * returns its result.
 */
inline fun <T> runOnCallAdapter(block: () -> T): T = block()
