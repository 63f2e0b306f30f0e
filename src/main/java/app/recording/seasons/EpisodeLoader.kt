/*
 * Loads or refreshes a single episode's ContentData and keeps the latest result in its mutable
 * content property. All settings are copied from a Builder once, at construction, so later changes
 * to that builder do not reach an existing loader. load() either completes at once for a TBA
 * placeholder or resolves the content through ContentUtils, and useSharedRef decides whether the
 * sharedId is passed in as well.
 */
package app.recording.seasons

import com.symerex.client.connect.core.datasources.ContentData
import app.content.util.ContentUtils as ContentDataFactory
import app.recording.loading.Loadable
import rx.Completable
import rx.Observable
import java.util.Objects

internal class EpisodeLoader(builder: Builder) : Loadable {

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

    /**
     * Create a loader with an existing ContentData
     *
     * @param episode ContentData
     */
    constructor(episode: ContentData) : this(Builder(episode))

    init {
        content = builder.content
        refId = builder.refId
        refType = builder.refType
        sharedId = builder.sharedId
        useSharedRef = builder.useSharedRef
        isForceReload = builder.forceReload
        configId = builder.configId
    }


    override fun load(): Completable {
        val result: Completable
        val current = content
        // Content flagged isTbaPlaceholder skips any request. A null content still goes through
        // resolution, with null passed as the existing data.
        if (current != null && current.isTbaPlaceholder) {
            result = Completable.complete()
        } else {
            var loader: Observable<ContentData>
            if (useSharedRef) {
                loader = ContentDataFactory.resolveWithFallback(refId, refType, sharedId, content).toObservable()
            } else {
                loader = ContentDataFactory.resolveContent(refId, refType, content).toObservable()
            }
            // Each emitted item overwrites content, but only once the returned Completable is
            // subscribed. The items themselves are dropped and errors reach the subscriber.
            result = loader
                    .doOnNext { update -> this@EpisodeLoader.content = update }
                    .toCompletable()
        }
        return result
    }

    /**
     * equals is not overridden, so equality stays by identity. hashKey follows this hash, which
     * includes content and therefore changes when load replaces it.
     */
    override fun hashCode(): Int {
        return Objects.hash(content, refId, refType, sharedId, useSharedRef)
    }

    /**
     * Builder for episode loaders
     */
    class Builder : ContentLoadBuilder<Builder> {


        /**
         * Create the builder
         *
         * @param refId String
         * @param refType String
         * @param sharedId String
         */
        constructor(refId: String, refType: String, sharedId: String) : super(refId, refType, sharedId, true)

        /**
         * Create the builder
         *
         * @param content ContentData
         */
        internal constructor(content: ContentData) : super(content)
    }
}
