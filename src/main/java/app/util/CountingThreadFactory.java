package app.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named after a pool and numbered from 1, e.g. "TalsaRa-1", "TalsaRa-2".
 */
public class CountingThreadFactory implements ThreadFactory {

    public final String name;

    public final AtomicInteger threadCount = new AtomicInteger(1);

    public CountingThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name + "-" + threadCount.getAndIncrement());
    }
}
