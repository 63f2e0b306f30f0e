/*
 * Maps a SharedRefDetailsResponse to its first SharedRef. It throws an IllegalStateException
 * naming refId and refType when the shared_refs list does not pass StringUtils.isNotEmpty.
 */
package app.guide.ui;

import com.symerex.client.rest.data.sharedref.SharedRef;
import com.symerex.client.rest.data.sharedref.SharedRefDetailsResponse;

import app.text.CollectionUtils;
import app.tvcontroller.StringUtils;

public final class SharedRefMapper implements rx.functions.Func1 {
    public final String refId;
    public final String refType;

    public SharedRefMapper(String refId, String refType) {
        this.refId = refId;
        this.refType = refType;
    }

    @Override
    public final Object call(Object obj) {
        SharedRefDetailsResponse response = (SharedRefDetailsResponse) obj;
        if (!StringUtils.isNotEmpty(response.shared_refs)) {
            throw new IllegalStateException(CollectionUtils.concatFourStringsPlain("Could not load content for refId = ", refId, "refType", refType));
        }
        // Only index 0 is used, and any further shared refs are ignored.
        return (SharedRef) response.shared_refs.get(0);
    }
}
