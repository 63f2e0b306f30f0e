/*
 * When called, installs a process-wide HTTP response cache in a "talsara" folder under the seek
 * context's cache directory, unless one already exists.
 */
package app.talsara;

import android.net.http.HttpResponseCache;

import com.symerex.talsara.MobiTalsaRa;

import java.io.File;
import java.io.IOException;

import rx.functions.Action0;

/**
 * Installs an HTTP response cache for the thumbnail requests, unless one is installed already.
 */
public class EnableHttpCacheTask implements Action0 {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    public static final long CACHE_SIZE = 10L * 1024 * 1024;

    public final MobiTalsaRa seek;

    public EnableHttpCacheTask(MobiTalsaRa seek) {
        this.seek = seek;
    }

    @Override
    public void call() {
        if (HttpResponseCache.getInstalled() != null) {
            return;
        }
        try {
            HttpResponseCache.install(new File(seek.context.getCacheDir(), "talsara"), CACHE_SIZE);
        } catch (IOException e) {
            // call() cannot throw the checked IOException, so the failure is rethrown unchecked to
            // the action's caller.
            throw new IllegalStateException("Could not install the thumbnail cache", e);
        }
    }
}
