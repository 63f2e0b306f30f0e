package app.content.datasource;

import rx.functions.Action0;

/**
 * Marks the source as having no more items to load.
 */
public final class ClearLoadingFlagAction implements Action0 {
  public final SharedRefContentSource source;

  public ClearLoadingFlagAction(final SharedRefContentSource source) {
    this.source = source;
  }

  /**
   * Clears the paging flag, so the source reports that no further pages exist.
   */
  @Override public final void call() {
    source.hasMore = false;
  }
}
