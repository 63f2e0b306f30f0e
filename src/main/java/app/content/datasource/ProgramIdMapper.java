package app.content.datasource;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.Recording;
import rx.functions.Func1;

/**
 * Maps content data to its program id, preferring the id of the recorded program.
 */
public final class ProgramIdMapper implements Func1<ContentData, String> {
  public static final ProgramIdMapper INSTANCE = new ProgramIdMapper();

  /**
   * A recording gives its recorded program's id rather than the item's own content id.
   */
  @Override public final String call(final ContentData contentData) {
    Recording recording = contentData.recording;
    return recording != null ? recording.program_id : contentData.contentId;
  }
}
