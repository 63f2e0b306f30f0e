package unnamed;

import kotlin.Unit;

import android.app.Activity;

import app.launch.TaskProfiler;

import com.symerex.client.connect.core.extensions.AppExtensionRegistry;
import com.symerex.client.connect.core.lifecycle.AppStartupSequence;

import java.util.Map;
import java.util.Objects;

import rx.subjects.PublishSubject;

/**
 * Kind 0 unregisters extensions for the activity, kind 1 registers them, kind 2 completes startup
 * and resets the ready signal.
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
                AppStartupSequence sequence = (AppStartupSequence) this.target;
                sequence.state = AppStartupSequence.SequenceState.INITIALIZED;
                // Completes the current subject first so existing waiters are released before it
                // is replaced.
                sequence.readySubject.g.onCompleted();
                AppStartupSequence restarted = (AppStartupSequence) this.target;
                Objects.requireNonNull(restarted);
                PublishSubject<Unit> subject = PublishSubject.create();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(subject, "PublishSubject.create()");
                // A fresh subject lets later callers wait for the next startup; readyObservable
                // must be swapped along with it.
                restarted.readySubject = subject;
                restarted.readyObservable = subject.asObservable().toCompletable();
                return;
            }
            AppExtensionRegistry registry = AppExtensionRegistry.INSTANCE;
            Activity activity = (Activity) this.target;
            Objects.requireNonNull(registry);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "context");
            registry.extensions.register(activity);
            return;
        }
        AppExtensionRegistry registry = AppExtensionRegistry.INSTANCE;
        Activity activity = (Activity) this.target;
        Objects.requireNonNull(registry);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "context");
        registry.extensions.unregister(activity);
    }

    public AppStartupAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
