/*
 * Unwraps a program response into its program list, emitted once.
 */
package app.content.datasource;

import com.symerex.client.rest.data.ProgramResponse;
import rx.Observable;
import rx.functions.Func1;

/**
 * Extracts the program list from given response.
 */
public final class ProgramsExtractor implements Func1<ProgramResponse, Observable> {
  /**
   * Shared instance; the extractor has no state.
   */
  public static final ProgramsExtractor INSTANCE = new ProgramsExtractor();

  @Override
  public final Observable call(final ProgramResponse programResponse) {
    return Observable.just(programResponse.programs);
  }
}
