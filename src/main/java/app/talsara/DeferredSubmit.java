package app.talsara;

import h0.j0.a;

/**
 * Callback that resubmits the thumbnail index request when invoked.
 */
public class DeferredSubmit implements a {
    public final NetworkSeek outer;

    public DeferredSubmit(NetworkSeek networkVideoSeek) {
        this.outer = networkVideoSeek;
    }

    @Override
    public void call() {
        this.outer.submitThumbnailRequest();
    }
}
