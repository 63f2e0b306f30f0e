/*
 * Creates threads named "Personalization" for RecentsManager's executor; INSTANCE is the shared
 * factory.
 */
package app.recents;

import java.util.concurrent.ThreadFactory;

/**
 * Prioritized threads for personalization.
 *
 */
public final class PersonalizationThreadFactory implements ThreadFactory {
    public static final PersonalizationThreadFactory INSTANCE = new PersonalizationThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "Personalization");
        // 10 is Thread.MAX_PRIORITY, the highest priority Java allows.
        thread.setPriority(10);
        return thread;
    }
}
