/*
 * Resolves a comma-separated id list to guide programs one id at a time, with concatMap keeping
 * the list's order; every id lands in one page.
 */
package app.content.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import java.util.Arrays;

import app.content.util.ContentUtils;
import rx.Observable;

/**
 * Programs by id (a comma-separated list), read from the guide in the given order; ids the guide
 * can't find are skipped.
 */
public class ProgramListSource extends ContentDataSource<ContentIds> {

    public ProgramListSource() {
        super(Type.PROGRAM, ContentIds.class);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Observable<ContentData> fetch(ContentIds request) {
        // Set when fetch is called rather than on subscribe; this source always treats the whole
        // list as one page.
        hasMore = false;
        // For "a, ,b" the split gives "a", " " and "b"; trimming and the empty filter leave a and
        // b. A lookup that errors is replaced by an empty stream, so one bad id doesn't end the
        // others.
        return Observable.from(Arrays.asList(request.ids.split(",")))
                .map(String::trim)
                .filter(id -> !id.isEmpty())
                .concatMap(id -> AppManager.coreController.getGuideRepository().getProgram(id)
                        .toObservable()
                        .onErrorResumeNext(Observable.<com.symerex.client.rest.data.ProgramData>empty()))
                .map(ContentUtils::fromProgram);
    }
}
