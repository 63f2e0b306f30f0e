/*
 * Runnable that asks the target View for focus when run. Kinds 0 and 1 do the same, and any other
 * kind throws.
 */
package unnamed;

import android.view.View;

public final class FocusRunnable implements Runnable {
    // Selects which of the merged lambda bodies runs.
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            ((View) target).requestFocus();
            return;
        }
        ((View) target).requestFocus();
    }

    public FocusRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
