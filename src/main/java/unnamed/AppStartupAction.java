package unnamed;

import android.app.Activity;

import app.launch.TaskProfiler;

import com.symerex.client.connect.core.extensions.AppExtensionRegistry;
import com.symerex.client.connect.core.lifecycle.AppStartupSequence;

import java.util.Map;
import java.util.Objects;

/**
 * Kind 0 tells the app extension the activity is destroyed, kind 1 that it is created; kind 2
 * marks the start-up sequence run (its waiters released, a new ready signal set up).
 */
public final class AppStartupAction implements rx.functions.Action0 {
    // Selects which of the merged lambda bodies runs.
    public final int kind;
    public final Object target;

    @Override
    public final void call() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    throw null;
                }
                Map<String, Object> profilers = TaskProfiler.profilers;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("default", "profilerName");
                // Marks the sequence run and releases its waiters; a fresh subject waits for the
                // next run.
                ((AppStartupSequence) this.target).markInitialized();
                return;
            }
            AppExtensionRegistry registry = AppExtensionRegistry.INSTANCE;
            Activity activity = (Activity) this.target;
            Objects.requireNonNull(registry);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "context");
            registry.onCreate(activity);
            return;
        }
        AppExtensionRegistry registry = AppExtensionRegistry.INSTANCE;
        Activity activity = (Activity) this.target;
        Objects.requireNonNull(registry);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "context");
        registry.onDestroy(activity);
    }

    public AppStartupAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
