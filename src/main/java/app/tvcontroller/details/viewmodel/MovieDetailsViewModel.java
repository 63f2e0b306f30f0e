/*
 * Loads a movie's details and its related titles off the main thread and hands each outcome to
 * observers through two LiveData fields. load reads the ids from the arguments, resolves the movie
 * and posts a DetailsResult. loadRelated takes a loaded ContentData and posts a RelatedResult.
 * Each kind of load keeps its own Subscription, which a new load of that kind ends first, and
 * onCleared ends both.
 */
package app.tvcontroller.details.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.util.NetworkUtil;

import java.util.List;

import app.content.datasource.RecommendationRequest;
import app.content.util.ContentUtils;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The TV movie details page's data: the movie the arguments name ("refid", "reftype", and
 * "sharedid" for its shared ref) and its related titles, each posted as a result with a status.
 */
public class MovieDetailsViewModel extends ViewModel {

    /** How a load ended. */
    public enum Status { LOADED, NO_NETWORK, ERROR }

    /** A load's outcome: the data when loaded, the error otherwise. */
    public static class Result {
        /**
         * status says which of data and error is set: LOADED carries data and no error, ERROR
         * carries error and no data, and NO_NETWORK carries neither.
         */
        public final Status status;
        public final Object data;
        public final Throwable error;

        public Result(Status status, Object data, Throwable error) {
            this.status = status;
            this.data = data;
            this.error = error;
        }
    }

    public static class DetailsResult extends Result {
        public DetailsResult(Status status, Object data, Throwable error) {
            super(status, data, error);
        }
    }

    public static class RelatedResult extends Result {
        public RelatedResult(Status status, Object data, Throwable error) {
            super(status, data, error);
        }
    }

    /**
     * Both are set with postValue because results arrive on an io scheduler thread; observers then
     * receive them on the main thread.
     */
    public final MutableLiveData<DetailsResult> detailsData = new MutableLiveData<>();
    public final MutableLiveData<RelatedResult> relatedData = new MutableLiveData<>();

    private Subscription detailsSubscription;
    private Subscription relatedSubscription;

    /** Loads the movie the arguments name; without a network the result says so at once. */
    public void load(Bundle args) {
        // With no network nothing is started, and any earlier details load is left running.
        if (!NetworkUtil.isNetworkAvailable(AppManager.getContext())) {
            detailsData.postValue(new DetailsResult(Status.NO_NETWORK, null, null));
            return;
        }
        // Missing args or keys give null ids, which are passed on unchanged.
        String refId = args != null ? args.getString("refid") : null;
        String refType = args != null ? args.getString("reftype") : null;
        String sharedId = args != null ? args.getString("sharedid") : null;
        // Ending the previous load first keeps a slower, older result from being posted after a
        // newer one.
        unsubscribe(detailsSubscription);
        detailsSubscription = ContentUtils.resolveWithFallback(refId, refType, sharedId, null)
                .subscribeOn(Schedulers.io())
                .subscribe(content -> detailsData.postValue(new DetailsResult(Status.LOADED, content, null)),
                        error -> detailsData.postValue(new DetailsResult(Status.ERROR, null, error)));
    }

    /** Loads the titles related to the movie, as one list. */
    public void loadRelated(ContentData content) {
        // content must not be null, and unlike load no network check is made here.
        RecommendationRequest request = new RecommendationRequest();
        request.sourceType = content.contentId;
        request.availabilityFilter = content.refType;
        unsubscribe(relatedSubscription);
        // toList collects every related item and posts one list when the source completes; an
        // error posts ERROR and drops the items collected so far.
        relatedSubscription = ContentUtils.createDataSource(ContentDataSource.Type.RELATED_CONTENT)
                .load(request)
                .toList()
                .subscribeOn(Schedulers.io())
                .subscribe((List<ContentData> items) -> relatedData.postValue(new RelatedResult(Status.LOADED, items, null)),
                        error -> relatedData.postValue(new RelatedResult(Status.ERROR, null, error)));
    }

    @Override
    protected void onCleared() {
        unsubscribe(detailsSubscription);
        unsubscribe(relatedSubscription);
    }

    /**
     * A null subscription means that kind of load was never started.
     */
    private static void unsubscribe(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
