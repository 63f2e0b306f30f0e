package app.selection;

import com.symerex.client.rest.data.Vids;

import app.tvcontroller.StringUtils;

import rx.functions.Func1;

import java.util.Collections;

/**
 * Returns the vid list of a {@link Vids} response, or an empty list when it has none.
 */
public final class VidListExtractor implements Func1 {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final VidListExtractor INSTANCE = new VidListExtractor();

    @Override
    public final Object call(Object obj) {
        Vids vids = (Vids) obj;
        // An empty list rather than null lets callers iterate without a null check.
        return StringUtils.isNotEmpty(vids.vid_list) ? vids.vid_list : Collections.emptyList();
    }
}
