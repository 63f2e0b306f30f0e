/*
 * Lets only one request per exact URL run at a time. Callers with the same HttpUrl wait on a
 * shared ReentrantLock, while requests to different URLs proceed in parallel.
 */
package app.network.interceptor

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class RequestLockInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url
        val lock:Lock
        synchronized(requestLocks) {
            // The map monitor is held only to find or create the lock and count this caller.
            // Waiting on the lock happens outside the monitor, so requests to other URLs are not
            // blocked.
            lock = requestLocks[url] ?: ReentrantLock().also { requestLocks[url] = it }
            requestCounts[url] = (requestCounts[url] ?: 0) + 1
        }
        lock.lock()
        try {
            chain.request().let { return chain.proceed(it) }
        } finally {
            // The entry is removed only when no other caller holds or awaits this lock.
            synchronized(requestLocks) {
                val remaining = (requestCounts[url] ?: 1) - 1
                if (remaining == 0) {
                    requestLocks.remove(url)
                    requestCounts.remove(url)
                } else {
                    requestCounts[url] = remaining
                }
            }
            lock.unlock()
        }
    }

    companion object {
        val requestLocks = mutableMapOf<HttpUrl, Lock>()
        private val requestCounts = mutableMapOf<HttpUrl, Int>()
    }
}
