/*
 * Each scroll state change goes into scrollSubject. debounce drops states followed by another
 * within 150 ms and passes the last one on to onScrollSettled. The int delivered is a RecyclerView
 * scroll state, not an adapter position. debounce emits on RxJava's computation scheduler, not the
 * main thread.
 */
package app.epg.widgets;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import rx.subjects.PublishSubject;

/**
 * Passes RecyclerView scroll state changes through a 150 ms timed stream and hands the results to
 * {@link #onScrollSettled(int)}.
 */
public abstract class DebouncedScrollListener extends RecyclerView.OnScrollListener {
    public PublishSubject<Integer> scrollSubject = PublishSubject.create();

    public int lastPosition = -1;

    public DebouncedScrollListener() {
        this.scrollSubject.debounce(150, TimeUnit.MILLISECONDS).subscribe(new DebouncedScrollAction(this));
    }

    public abstract void onScrollSettled(int position);

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Pushes every state change; onScrolled ignores offsets.
        scrollSubject.onNext(newState);
    }
}
