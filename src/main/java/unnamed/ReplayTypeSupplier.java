/*
 * Maps any emitted list to the fixed StartOverPlaybackOptionModel.ReplayType given at
 * construction. The list itself is ignored, and kinds 0 and 1 behave the same.
 */
package unnamed;

import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel;

import java.util.List;

public final class ReplayTypeSupplier<T, R> implements rx.functions.Func1 {
    // Selects which of the merged lambda bodies runs.
    public final int kind;
    /**
     * The ReplayType returned for every input.
     */
    public final Object target;

    @Override
    public final Object call(Object o) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            List list = (List) o;
            return (StartOverPlaybackOptionModel.ReplayType) target;
        }
        List list = (List) o;
        return (StartOverPlaybackOptionModel.ReplayType) target;
    }

    public ReplayTypeSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
