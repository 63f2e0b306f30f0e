package app.recents;

import com.symerex.client.personalization.objectbox.RecentsData;

import java.util.List;

import io.objectbox.query.QueryFilter;

/**
 * Keeps the recents of the given ref ids; all when none is given.
 */
public final class RefIdFilter<T> implements QueryFilter<RecentsData> {
    public final List<String> refIds;

    public RefIdFilter(List<String> refIds) {
        this.refIds = refIds;
    }

    @Override
    public boolean keep(RecentsData entity) {
        return refIds == null || refIds.isEmpty() || refIds.contains(entity.getRef_id());
    }
}
