/*
 * Rx callback that stores each emitted list as the models of the target
 * StartOverPlaybackOptionModel. A null emission is ignored, and the previous list stays.
 */
package unnamed;

import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel;

import java.util.List;
import java.util.Objects;

public final class ListSetter<T> implements rx.functions.Action1 {
    // Selects which of the merged lambda bodies runs.
    public final int kind;
    /**
     * The StartOverPlaybackOptionModel that receives the list.
     */
    public final Object target;

    @Override
    public final void call(Object o) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            List list = (List) o;
            if (list != null) {
                StartOverPlaybackOptionModel model = (StartOverPlaybackOptionModel) this.target;
                Objects.requireNonNull(model);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<set-?>");
                // Assigns the emitted list object itself, replacing the previous reference.
                model.models = list;
            }
            return;
        }
        List list = (List) o;
        if (list != null) {
            StartOverPlaybackOptionModel model = (StartOverPlaybackOptionModel) this.target;
            Objects.requireNonNull(model);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<set-?>");
            model.models = list;
        }
    }

    public ListSetter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
