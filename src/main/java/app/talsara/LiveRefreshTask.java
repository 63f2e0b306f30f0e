package app.talsara;

import com.symerex.talsara.MobiTalsaRa;

/**
 * Loads a seek's pages once its first progress arrives; runs on the seek pool because loading
 * waits for each page's permit.
 */
public class LiveRefreshTask implements Runnable {
    public final MobiTalsaRa seek;

    public LiveRefreshTask(MobiTalsaRa seek) {
        this.seek = seek;
    }

    @Override
    public void run() {
        seek.loadInitialPages();
    }
}
