/*
 * Orders content by recording start time, newest first; both items must have a recording.
 */
package app.episodes.sort;

import com.symerex.client.connect.core.datasources.ContentData;

import java.util.Comparator;

public class ContentStartComparator implements Comparator<ContentData> {
    @Override
    public int compare(ContentData contentData, ContentData contentData2) {
        // Swapped arguments give descending order: 200 sorts before 100.
        return Long.compare(contentData2.recording.recording_start_time, contentData.recording.recording_start_time);
    }
}
