package app.epg.widgets;

import rx.functions.Action1;

/**
 * Hands the settled scroll state (0 when the list stands still) to the listener, and keeps it as
 * the listener's last one.
 */
public final class DebouncedScrollAction implements Action1<Integer> {
    public final DebouncedScrollListener listener;

    public DebouncedScrollAction(DebouncedScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Integer state) {
        listener.lastPosition = state;
        listener.onScrollSettled(state);
    }
}
