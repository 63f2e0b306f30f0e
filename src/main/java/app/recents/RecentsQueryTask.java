/*
 * Builds an ObjectBox query for RecentsManager.queryRecents that filters stored recents by
 * profile, confirmation status, an optional completed flag and the request's ref ids and types,
 * then converts each match with store.toRecentEvent. It runs on the manager's executor after the
 * remote refresh has updated the store.
 */
package app.recents;

import com.symerex.client.personalization.objectbox.RecentsData;
import com.symerex.client.personalization.objectbox.RecentsData_;

import app.tvcontroller.StringUtils;
import app.recents.store.RecentsStore;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Recents Query Task
 *
 */
public final class RecentsQueryTask implements Callable {

    public final RecentsManager manager;

    /**
     * Receives request.refIds from queryRecents and is read below as refIds.
     */
    public final String excludeIds;

    /**
     * Receives request.refType and is read below as refTypes.
     */
    public final String includeIds;

    /**
     * Null lets completed and uncompleted records both match.
     */
    public final Boolean completedOnly;

    public RecentsQueryTask(RecentsManager manager, String excludeIds, String includeIds, Boolean completedOnly) {
        this.manager = manager;
        this.excludeIds = excludeIds;
        this.includeIds = includeIds;
        this.completedOnly = completedOnly;
    }

    @Override
    public final Object call() {
        RecentsManager manager = this.manager;
        String refIds = this.excludeIds;
        String refTypes = this.includeIds;
        Boolean completed = this.completedOnly;
        RecentsStore store = manager.recentsStore;
        String profileId = manager.profileId;
        QueryBuilder builder = store.recentsBox.query();
        // Leaves out the records still pending (status 1), as the store's profile query does.
        builder.notEqual(RecentsData_.serverConfirmed, 1);
        List refTypeList = StringUtils.splitToList(refTypes);
        List refIdList = StringUtils.splitToList(refIds);
        // The profile match is case-sensitive, so ids differing only in case are different
        // profiles.
        builder.equal(RecentsData_.profileId, profileId, QueryBuilder.StringOrder.CASE_SENSITIVE);
        if (completed != null) {
            boolean completedValue = completed;
            builder.equal(RecentsData_.completed, completedValue);
        }
        // With ref types given, RefTypeFilter gets both lists; otherwise RefIdFilter gets only the
        // ids, which may be empty.
        if (StringUtils.isNotEmpty(refTypeList)) {
            RefTypeFilter filter = new RefTypeFilter<>(refTypeList, refIdList);
            builder.filter(filter);
        } else {
            RefIdFilter filter = new RefIdFilter<>(refIdList);
            builder.filter(filter);
        }
        ArrayList result = new ArrayList<>();
        List found = builder.build().find();
        for (RecentsData data : (List<RecentsData>) found) {
            result.add(store.toRecentEvent(data));
        }
        return result;
    }
}
