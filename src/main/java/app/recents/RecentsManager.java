/*
 * Coordinates recents between the remote preferences API and a local ObjectBox store for one
 * profile. Store work runs on a two-thread executor exposed as an Rx scheduler, network calls on
 * Schedulers.io, and each remote refresh goes through buildRecentsObservable, which also syncs the
 * store. addRecents chains snapshot, local write, refresh, post and final write, restoring
 * snapshots on failure. updates carries TRUE after a refresh or successful add. Network work needs
 * both a profile id and a bearer token.
 */
package app.recents;

import com.symerex.client.auth.AuthController;
import com.symerex.client.rest.PrefsAPI;
import com.symerex.client.rest.data.RecentsListItem;
import com.symerex.client.rest.data.RecentsPostData;

import app.tvcontroller.StringUtils;
import app.recents.store.RecentsStore;


import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

import rx.Completable;
import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.internal.operators.OnSubscribeFromIterable;
import rx.internal.util.ScalarSynchronousObservable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Local manager of the recent items.
 */
public class RecentsManager implements RecentsRepository {
    public static final Logger LOG = org.slf4j.LoggerFactory.getLogger(RecentsManager.class);

    /**
     * Wraps executor so subscribeOn and observeOn steps land on the same two threads that touch
     * the store.
     */
    public Scheduler scheduler;
    public ThreadPoolExecutor executor;

    public PublishSubject<Boolean> updates;

    public RecentsStore recentsStore;

    public AuthController authController;
    public PrefsAPI prefsApi;

    public String profileId;

    /**
     * Create recents manager instance.
     */
    public RecentsManager(BoxStore boxStore, String profileId,
                          AuthController authController, PrefsAPI prefsApi) {
        this.profileId = profileId;
        this.authController = authController;
        this.prefsApi = prefsApi;
        // Fixed pool of two with an unbounded queue, so extra tasks wait instead of being
        // rejected; prestarting creates both threads now rather than on first use.
        executor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                PersonalizationThreadFactory.INSTANCE);
        executor.prestartAllCoreThreads();
        scheduler = rx.schedulers.Schedulers.from(executor);
        recentsStore = new RecentsStore(boxStore);
    }

    @Override
    public RecentItem getRecentItem(String refId) {
        return recentsStore.findRecentEvent(profileId, refId);
    }

    @Override
    public synchronized Observable<Boolean> getUpdates() {
        // Created lazily under the lock; until then the notifier classes see null and emit
        // nothing.
        if (updates == null)
            updates = PublishSubject.create();
        return updates;
    }

    @Override
    public Single<List<RecentItem>> getRecents() {
        // Refreshes from the server, which also rewrites the store, then emits TRUE on updates
        // before handing the list on.
        return buildRecentsObservable()
                .map(new RecentsChangeNotifier(this))
                .subscribeOn(scheduler);
    }

    @Override
    public Single<Boolean> addRecents(List<RecentsListItem> items) {
        ArrayList<RecentsListItem> resultItems = new ArrayList<>();
        if (items != null) {
            for (RecentsListItem item : items) {
                // Examples: position 30 of duration 100 is kept; 120 of 100 is dropped; a position
                // yielding the -1 fallback is dropped; a duration yielding -1 makes any
                // non-negative position exceed it, so the item is dropped.
                long pos = StringUtils.parseLong(item.current_stream_position, -1L);
                long duration = StringUtils.parseLong(item.duration, -1L);
                if (pos < 0 || pos > duration || !StringUtils.isNotBlank(item.ref_id)
                        || !StringUtils.isNotBlank(item.ref_type))
                    continue;
                resultItems.add(item);
            }
        }

        // When every item was filtered out or no profile or token is set, the result is FALSE and
        // nothing is written.
        if (!StringUtils.isEmpty(resultItems) && isConfigured()) {
            String profileId = this.profileId;
            ArrayList<RecentsListItem> responseItems = new ArrayList<>();

            RecentsCollectAction collectAction = new RecentsCollectAction(this, responseItems, resultItems, profileId);
            // The snapshot and local write run on the executor first, so the store shows the new
            // items before the server replies.
            Completable collectedRecents = Completable.fromAction(collectAction)//
                    .subscribeOn(scheduler);
            Single<List<RecentItem>> remoteRecents = buildRecentsObservable();
            RecentsErrorHandler errorHandler = RecentsErrorHandler.INSTANCE;
            // A failed refresh must not stop the post; its list is discarded by toCompletable
            // anyway.
            Single<List<RecentItem>> safeRemoteRecents = remoteRecents.onErrorReturn(errorHandler);
            Completable combineRecents = collectedRecents.andThen(safeRemoteRecents.toCompletable());
            RecentsPostData postData = new RecentsPostData(resultItems);
            // Order: snapshot and write, refresh, post on io, back to the executor, then
            // RecentsAddTask writes again and emits TRUE. Nothing runs until the returned Single
            // is subscribed.
            Single addedRecents = combineRecents.andThen(prefsApi.addRecents(profileId, getAuthToken(), postData)
                    .subscribeOn(Schedulers.io()))
                    .observeOn(scheduler)
                    .andThen(Single.fromCallable(new RecentsAddTask(RecentsManager.this, profileId,
                            resultItems)));
            RecentsMergeFunc mergeFunc = new RecentsMergeFunc(RecentsManager.this, responseItems, resultItems);
            // Any failure in the chain, including the post, reaches RecentsMergeFunc, which writes
            // the snapshots back and yields FALSE instead of an error.
            Single safeAddedRecents = addedRecents.onErrorReturn(mergeFunc);
            return safeAddedRecents;
        } else {
            return rx.Single.just(Boolean.FALSE);
        }
    }


    @Override
    public Single<List<RecentItem>> fetchRecents() {
        // Local read only; no server call.
        return Single.fromCallable(new RecentsFetchTask(this))
                .subscribeOn(scheduler);
    }

    @Override
    public long getPosition(String refId) {
        RecentItem item = recentsStore.findRecentEvent(profileId, refId);
        if (item != null) {
            // A missing item, or the 0 fallback passed to parseLong, gives position 0.
            return StringUtils.parseLong(item.item.current_stream_position, 0L);
        } else {
            return 0;
        }
    }

    @Override
    public void clear() {
        RecentsStore recentsStore = this.recentsStore;
        // removeAll empties both boxes for every profile, not just this one; profileId becomes
        // null, so isConfigured is false afterwards.
        recentsStore.searchRecentsBox.removeAll();
        recentsStore.recentsBox.removeAll();
        profileId = null;
    }

    @Override
    public Single<List<RecentItem>> queryRecents(RecentsRequest request) {
        // Refreshes from the server first, ignoring failure, then queries the store. A blank
        // completed means no completed filter; otherwise Boolean.valueOf gives true only for
        // "true", ignoring case.
        return buildRecentsObservable().toCompletable().onErrorComplete()
                .andThen(Single.fromCallable(new RecentsQueryTask(this, request.refIds, request.refType,
                        StringUtils.isNotBlank(request.completed) ? Boolean.valueOf(request.completed) : null)).subscribeOn(scheduler));
    }

    @Override
    public List<RecentItem> getCachedRecents() {
        // Synchronous store read on the caller's thread.
        return recentsStore.getRecentEvents(profileId);
    }

    public Observable<List<RecentItem>> fetchRecentsRemote(RecentsRequest request) {
        if (!isConfigured()) {
            // Not configured: emits one empty list instead of an error.
            List<RecentItem> emptyList = Collections.emptyList();
            return ScalarSynchronousObservable.create(emptyList);
        }
        List<String> refIds = StringUtils.splitToList(request.refIds);
        // No ids still yields one request, made with a null ref id.
        List<String> requestedRefIds = StringUtils.isEmpty(refIds) ? Collections.singletonList("") : refIds;
        ArrayList<Observable<RecentItem>> list = new ArrayList<>();
        // one request per ref id, merged afterwards
        for (String refId : requestedRefIds) {
            refId = StringUtils.isEmpty(refId) ? null : refId;
            // Each response is flattened into its items, and each becomes a RecentItem with
            // completed items set to position = duration.
            list.add(prefsApi.getRecents(profileId, getAuthToken(), request.refType,
                    request.completed, refId, Integer.toString(request.pageSize))
                    .flatMap(RecentsResponseMapper.INSTANCE)
                    .map(RecentItemMapper.INSTANCE));
        }
        // Merges all per-id streams and collects every item into one list; a failure in any
        // request fails the whole list.
        return Observable.merge(Observable.unsafeCreate(new OnSubscribeFromIterable<>(list)))
                .toList();
    }

    public final String getAuthToken() {
        return authController.getBearerToken();
    }

    public boolean isConfigured() {
        return StringUtils.isNotBlank(profileId) && StringUtils.isNotBlank(getAuthToken());
    }

    /**
     * Construct an observable from the history API.
     */
    public final Single<List<RecentItem>> buildRecentsObservable() {

        HashSet<String> completedRefIds = new HashSet<>();
        RecentsRequest completedRequest = new RecentsRequest();
        completedRequest.completed = Boolean.TRUE.toString();
        // Completed and uncompleted recents are requested separately, up to 100 entries each.
        completedRequest.pageSize = 100;
        if (!completedRefIds.isEmpty()) {
            completedRequest.refIds = StringUtils.join(completedRefIds);
        }

        HashSet<String> unCompletedRefIds = new HashSet<>();
        RecentsRequest unCompletedRequest = new RecentsRequest();
        unCompletedRequest.completed = Boolean.FALSE.toString();
        unCompletedRequest.pageSize = 100;
        if (!unCompletedRefIds.isEmpty()) {
            unCompletedRequest.refIds = StringUtils.join(unCompletedRefIds);
        }

        // Both fetches run in parallel on io. The newest-first sort matters, since
        // RecentsSyncAction takes element 0 as the latest creation time; observeOn moves that sync
        // onto the executor.
        return Observable.merge(fetchRecentsRemote(completedRequest).subscribeOn(Schedulers.io()),
                fetchRecentsRemote(unCompletedRequest).subscribeOn(Schedulers.io()))
                .flatMap(Observable::from)
                .distinct()
                .toSortedList(RecentsDateComparator.INSTANCE)
                .toSingle()
                .observeOn(scheduler)
                .doOnSuccess(new RecentsSyncAction(this));
    }

}
