package app.content.datasource;

import java.util.concurrent.Callable;

/**
 * Returns the next item of the cursor's iterator.
 */
public final class IteratorNextCall implements Callable {
  public final ContentCursor cursor;

  public IteratorNextCall(final ContentCursor cursor) {
    this.cursor = cursor;
  }

  /**
   * Advances the cursor's shared iterator; if no item remains, the iterator's own exception is
   * thrown.
   */
  @Override public final Object call() {
    return cursor.iterator.next();
  }
}
