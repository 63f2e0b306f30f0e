/*
 * Callbacks a seek uses to report progress, resets, seek results and source changes.
 */
package app.talsara;

public interface SeekListener {
    void onProgress(float f);

    void onReset();

    void onSeekResult(HttpStatus httpStatus, int i, boolean z);

    void onSourceChanged(String str);
}
