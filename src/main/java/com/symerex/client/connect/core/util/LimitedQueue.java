package com.symerex.client.connect.core.util;

import java.util.LinkedList;

/**
 * A queue holding at most a given number of items: adding to a full queue drops the oldest.
 */
public class LimitedQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitedQueue(final int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(final E e) {
        super.add(e);
        while (size() > limit) {
            super.remove();
        }
        return true;
    }
}
