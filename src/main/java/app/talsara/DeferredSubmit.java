/*
 * Wraps a NetworkSeek as an RxJava Action0 whose call starts a fresh thumbnail request on that
 * seek.
 */
package app.talsara;

import rx.functions.Action0;

public class DeferredSubmit implements Action0 {
    public final NetworkSeek outer;

    public DeferredSubmit(NetworkSeek networkVideoSeek) {
        this.outer = networkVideoSeek;
    }

    @Override
    public void call() {
        this.outer.submitThumbnailRequest();
    }
}
