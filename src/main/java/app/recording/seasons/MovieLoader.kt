/*
 * Loads or refreshes a movie's ContentData the same way the episode loader does, but also logs
 * failures. Settings are copied from the Builder once, at construction. Identity rests on refId
 * alone, so two loaders for the same refId compare equal and share a hashKey even when refType,
 * sharedId or content differ.
 */
package app.recording.seasons

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.log.event.EventConstants
import app.content.util.ContentUtils as ContentDataFactory
import app.recording.loading.Loadable
import app.core.logging.Logger2
import rx.Completable
import rx.Observable
import java.util.Objects

internal class MovieLoader(builder: Builder) : Loadable {
    override var content: ContentData?
    val refId: String
    val refType: String
    val sharedId: String

    /**
     * @see ContentLoadBuilder.useSharedRef
     */
    val useSharedRef: Boolean
    override val isForceReload: Boolean
    val configId: String?

    override val hashKey: Int
        get() = hashCode()

    init {
        content = builder.content
        refId = builder.refId
        refType = builder.refType
        sharedId = builder.sharedId
        useSharedRef = builder.useSharedRef
        isForceReload = builder.forceReload
        configId = builder.configId
    }

    /**
     * @see EpisodeLoader
     */
    override fun load(): Completable {
        val result: Completable
        val current = content
        // A TBA placeholder completes at once, with no request and no log entry.
        if (current != null && current.isTbaPlaceholder) {
            result = Completable.complete()
        } else {
            var loader: Observable<ContentData>
            if (useSharedRef) {
                loader = ContentDataFactory.resolveWithFallback(refId, refType, sharedId, content).toObservable()
            } else {
                loader = ContentDataFactory.resolveContent(refId, refType, content).toObservable()
            }
            // doOnError only logs, tagged with TAG and the refId. The error still reaches the
            // subscriber, and content keeps whatever the last emission set.
            result = loader.doOnNext { update -> content = update }
                    .doOnError { e -> Logger2.getInstance().log(TAG, EventConstants.LogLevel.ERROR, "Could not load movie for refId {}", refId) }
                    .toCompletable()
        }
        return result
    }

    /**
     * Equality and hashCode both use only refId.
     */
    override fun equals(other: Any?): Boolean {
        // Any object that is not a MovieLoader, including null, is unequal.
        var r = false
        if (other != null && other is MovieLoader) {
            r = other.refId == refId
        }
        return r
    }

    /**
     * This must stay in step with equals. Since both read only refId, hashKey stays the same after
     * load replaces content.
     */
    override fun hashCode(): Int {
        return Objects.hash(refId)
    }

    /**
     * Loadable builder for movie objects
     */
    class Builder : ContentLoadBuilder<Builder> {

        /**
         * @param content
         */
        internal constructor(content: ContentData) : super(content)

        /**
         * @param refId
         * @param refType
         * @param sharedId defaults to an empty string
         * @param useSharedRef defaults to true
         */
        constructor(refId: String, refType: String, sharedId: String = "", useSharedRef: Boolean = true) : super(refId, refType, sharedId, useSharedRef)
    }

    companion object {

        /**
         * Tag for logging
         */
        const val TAG = "v1"
    }
}
