/*
 * One thumbnail: its time position and the JPEG file name that is filled into URL templates.
 */
package app.talsara;

public class ThumbnailEntry {
    public String JpegFileName;
    public int TimePosition;

    public ThumbnailEntry(int timePosition, String jpegFileName) {
        this.TimePosition = timePosition;
        this.JpegFileName = jpegFileName;
    }
}
