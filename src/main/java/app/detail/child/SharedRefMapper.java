package app.detail.child;

import app.content.util.ContentUtils;
import app.content.datasource.ContentIds;
import app.tvcontroller.StringUtils;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

/**
 * Per-item step of the load pipeline: a shared reference without children is replaced by a details
 * request for its content id, and every other item passes through as a one-item observable. Used
 * with concatMap, so the output keeps the input order.
 */
public final class SharedRefMapper implements Func1 {

    public static final SharedRefMapper INSTANCE = new SharedRefMapper();

    @Override
    public final Object call(Object obj) {
        ContentData contentData = (ContentData) obj;
        int i = ChildModuleActivity.NONE;
        // Shared references without children are resolved through a details request.
        return ("shared_ref".equals(contentData.refType) && StringUtils.isEmpty(contentData.getChildren())) ? ContentUtils.createDataSource(ContentDataSource.Type.SHARED_REF_DETAILS).load(new ContentIds(contentData.contentId)) : ScalarSynchronousObservable.create(contentData);
    }
}
