/*
 * Maps a series search result to a stream of one TV search result. The content ids of its items
 * are joined into one guide API request with the default cache time. The response then goes
 * through SeriesResultsMapper, SearchResultExpander and TvResultWrapper.
 */
package app.search;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.search.SearchModel;
import com.symerex.client.rest.MobiRestConnector;

import app.tvcontroller.StringUtils;
import app.text.CollectionUtils;
import app.search.results.ContentRepository;
import app.search.results.SeriesResultsMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.operators.EmptyObservableHolder;

public final class SeriesDetailsLoader implements Func1 {
    public final SearchModel model;

    public SeriesDetailsLoader(SearchModel model) {
        this.model = model;
    }

    @Override
    public final Object call(Object obj) {
        Observable stream;
        SearchModel model = this.model;
        SearchModel.SearchResult seriesResults = (SearchModel.SearchResult) obj;
        Objects.requireNonNull(model);
        ArrayList arrayList = new ArrayList();
        Iterator it = seriesResults.contents.iterator();
        while (it.hasNext()) {
            arrayList.add(((ContentData) it.next()).contentId);
        }
        // With no content ids the stream completes without emitting, so no request is made and no
        // TV result follows.
        if (StringUtils.isEmpty(arrayList)) {
            stream = EmptyObservableHolder.instance();
        } else {
            ContentRepository repository = AppManager.coreController.getDataSource();
            String cacheTime = MobiRestConnector.CACHE_TIME_DEFAULT;
            // All ids go out in one request as a single string built by StringUtils.join; errors
            // from that request are not caught here and reach the subscriber.
            Observable mapped = (StringUtils.isEmpty(arrayList) ? CollectionUtils.failure("Series ids list is empty!") : repository.guideApi.getSeriesDetails(cacheTime, StringUtils.join(arrayList)).flatMap(SeriesResultsMapper.instance)).flatMap(new SearchResultExpander(model));
            TvResultWrapper tvResultWrapper = new TvResultWrapper(model);
            stream = mapped.map(tvResultWrapper);
        }
        return stream;
    }
}
