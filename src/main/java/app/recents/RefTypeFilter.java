package app.recents;

import com.symerex.client.personalization.objectbox.RecentsData;

import java.util.List;

import io.objectbox.query.QueryFilter;

/**
 * Keeps the recents of the given ref types, and of the given ref ids when there are any.
 */
public final class RefTypeFilter<T> implements QueryFilter<RecentsData> {
    public final List<String> refTypes;
    public final List<String> refIds;

    public RefTypeFilter(List<String> refTypes, List<String> refIds) {
        this.refTypes = refTypes;
        this.refIds = refIds;
    }

    @Override
    public boolean keep(RecentsData entity) {
        boolean typeMatches = refTypes.contains(entity.getRefTypeValue());
        boolean idMatches = refIds == null || refIds.isEmpty() || refIds.contains(entity.getRef_id());
        return typeMatches && idMatches;
    }
}
