package unnamed;

import android.view.View;
import android.widget.TextView;

import com.itv.tv.platform.R;

import com.symerex.client.connect.tv.live.TransitionOverlayLayout;

/**
 * Kinds 0, 1 and 2 show the replay, local channels and filter hint for the focused button (the
 * hints found in the overlay's layout by their ids).
 */
public final class HintFocusListener implements View.OnFocusChangeListener {
    // Selects which of the merged lambda bodies runs.
    public final int kind;
    public final Object target;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int kind = this.kind;
        int visible = 0;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    throw null;
                }
                TextView filterButtonHint = ((TransitionOverlayLayout) target).findViewById(R.id.button_filter_hint);
                if (filterButtonHint == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("filterButtonHint");
                    throw null;
                }
                // Invisible, so the layout keeps the hint's space when it hides.
                filterButtonHint.setVisibility(!hasFocus ? View.INVISIBLE : visible);
                return;
            }
            TextView localChannelsButtonHint = ((TransitionOverlayLayout) target).findViewById(R.id.button_local_channels_hint);
            if (localChannelsButtonHint == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("localChannelsButtonHint");
                throw null;
            }
            localChannelsButtonHint.setVisibility(!hasFocus ? View.INVISIBLE : visible);
            return;
        }
        TextView replayButtonHint = ((TransitionOverlayLayout) target).findViewById(R.id.button_replay_hint);
        if (replayButtonHint == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("replayButtonHint");
            throw null;
        }
        replayButtonHint.setVisibility(!hasFocus ? View.INVISIBLE : visible);
    }

    public HintFocusListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
