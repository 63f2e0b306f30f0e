/*
 * Runs a subclass's refresh Completable on the io scheduler once a count reaches a threshold, and
 * the subscribed flag allows only one run at a time. cancel stops a run that is still in progress.
 */
package app.guide.ui;

import rx.schedulers.Schedulers;

public abstract class RefreshScheduler {
    public static final String TAG = "p0";
    public boolean subscribed;
    public rx.Subscription subscription;

    public abstract rx.Completable createObservable();

    public abstract int getMaxCount();

    public RefreshScheduler() {
    }

    public void scheduleRefresh(Integer count) {
        // The subscribed flag stops overlapping refreshes until ResetFlagAction, the error
        // handler or cancel clears it.
        if (shouldRefresh(count) && !this.subscribed) {
            this.subscribed = true;
            this.subscription = createObservable().subscribeOn(Schedulers.io()).subscribe(new ResetFlagAction(this), new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    RefreshScheduler.this.subscribed = false;
                    ErrorLogAction.instance.call(throwable);
                }
            });
        }
    }

    public void cancel() {
        rx.Subscription subscription = this.subscription;
        // With no subscription held, the flag is left unchanged.
        if (subscription != null) {
            subscription.unsubscribe();
            this.subscription = null;
            this.subscribed = false;
        }
    }

    public boolean shouldRefresh(Integer count) {
        // Refreshes when count is zero or less, or at least two thirds of getMaxCount, multiplying
        // before the integer division: max 10 gives 20 / 3 = 6, so counts 1 to 5 are skipped. A
        // null count throws NullPointerException.
        return count.intValue() <= 0 || count.intValue() >= (getMaxCount() * 2) / 3;
    }
}
