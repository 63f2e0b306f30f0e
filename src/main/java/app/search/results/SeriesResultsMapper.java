/*
 * A null response or empty inventories still emits exactly one page, whose content list is empty.
 */
package app.search.results;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.SeriesResponse;

import app.tvcontroller.StringUtils;
import app.content.util.ContentUtils;

import rx.Observable;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a SeriesResponse, returns an Observable of ContentListResponse containing each
 * SeriesData item parsed into a ContentData object.
 */
public final class SeriesResultsMapper implements Func1<SeriesResponse, Observable<ContentListResponse>> {

    public static final SeriesResultsMapper instance = new SeriesResultsMapper();

    @Override
    public Observable<ContentListResponse> call(final SeriesResponse series) {

        final List<ContentData> content = new ArrayList<>();

        // Checks for a null response before reading inventories; items are converted in inventory
        // order.
        if (series != null && StringUtils.isNotEmpty(series.inventories)) {

            for (SeriesData item : series.inventories) {

                content.add(ContentUtils.fromSeries(item));
            }
        }

        // Always emits a single page and then completes, whatever the response held.
        return Observable.just(new ContentListResponse(content));
    }
}
