package app.platform.connect.client.core.selection;

import com.symerex.client.rest.data.Vid;
import com.symerex.client.rest.data.Vids;

import java.util.Collections;
import java.util.List;

import rx.functions.Func1;

/** The providers (VIDs) a product group's answer lists; none when it has no list. */
public final class VidMapper implements Func1<Vids, List<Vid>> {
    public static final VidMapper INSTANCE = new VidMapper();

    private VidMapper() {
    }

    @Override
    public List<Vid> call(Vids vids) {
        return vids != null && vids.vid_list != null ? vids.vid_list : Collections.<Vid>emptyList();
    }
}
