/*
 * A seek whose thumbnail list is computed locally from the start time, the window and the page
 * size instead of being fetched. The constructor initialises the parent and fills items according
 * to the media class: live, recordings or vod. It then loads at the clock's current time and
 * reports onSeekResult with the page size. computeRange gives the time range, and buildThumbnails
 * gives the entries on it.
 */
package app.talsara;

import android.content.Context;

import app.content.util.time.clock.Clock;

import com.symerex.talsara.MobiTalsaRa;
import com.symerex.talsara.MobiTalsaRaProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class SeekSession extends MobiTalsaRa {
    /**
     * Without a context, it reports onSeekResult(null, 0, false) and returns before init, leaving
     * items empty.
     */
    public SeekSession(Context context, Clock playbackInfo, Pair<String, String> pair, String baseUrl, SeekListener listener, int startTimeMs, int windowMs, MobiTalsaRaProvider.VS_MEDIA_TYPE mediaType, int pageSize) {
        super(context, playbackInfo, pair, baseUrl, listener, startTimeMs, windowMs, mediaType, pageSize);
        if (this.context == null) {
            this.listener.onSeekResult(null, 0, false);
            return;
        }
        super.init();
        this.totalCount = this.windowMs;
        Pair<Integer, Integer> range;
        if ("live".equalsIgnoreCase(this.mediaClass)) {
            boolean isRecording = MobiTalsaRaProvider.VS_MEDIA_TYPE.RECORDING == this.mediaType;
            // Live starts from the clock's now unless the media is a recording. It then advances
            // the start by pageSize, at most thumbnailHeight / pageSize times, until the start
            // reaches the window start. If it never does, no entries are added, and the live
            // branch never calls updatePageCount.
            int maxSteps = this.thumbnailHeight / this.pageSize;
            int startSeconds = (int) (this.startTimeMs / 1000);
            range = computeRange(startSeconds, this.windowMs / 1000, isRecording);
            int rangeStart = range.getFirst().intValue();
            int rangeEnd = range.getSecond().intValue();
            for (int step = 0; step < maxSteps; step++) {
                if (rangeStart >= startSeconds) {
                    this.items.addAll(buildThumbnails(rangeStart, rangeEnd));
                    break;
                }
                rangeStart += this.pageSize;
            }
        } else if ("recordings".equalsIgnoreCase(this.mediaClass)) {
            // Recordings always build from the window start, so they cover startTimeMs / 1000 up
            // to that value plus windowMs / 1000.
            range = computeRange((int) (this.startTimeMs / 1000), this.windowMs / 1000, true);
            this.items.addAll(buildThumbnails(range.getFirst().intValue(), range.getSecond().intValue()));
            updatePageCount();
        } else if ("vod".equalsIgnoreCase(this.mediaClass)) {
            // For vod, totalCount becomes the window length in seconds. For example, windowMs
            // 35,000 and pageSize 10 give positions 0, 10, 20 and 30 with files 1, 3, 5 and
            // 7.jpeg.
            this.totalCount = this.windowMs / 1000;
            List<ThumbnailEntry> entries = new ArrayList<>();
            int position = 0;
            int fileIndex = 0;
            // VOD thumbnails use odd file numbers: 1.jpeg, 3.jpeg, ...
            while (position < this.totalCount) {
                String fileName = new StringBuilder(String.valueOf(((long) fileIndex) + 1)).append(".jpeg").toString();
                entries.add(new ThumbnailEntry(position, fileName));
                position += this.pageSize;
                fileIndex += 2;
            }
            this.items.addAll(entries);
            updatePageCount();
        }
        // Runs for every media class, including classes such as catchup that added no entries.
        loadAtTime(this.clock.now());
        SeekListener seekListener = this.listener;
        if (seekListener != null) {
            seekListener.onSeekResult(null, this.pageSize, false);
        }
    }

    @Override
    public String getSourceName() {
        return this.baseUrl;
    }

    /**
     * Returns the pair (start, start + length), where start becomes the clock's now in seconds
     * unless fromStart is set. The end keeps the original start, so start 3600, length 600, no
     * fromStart and now 3700 give (3700, 4200).
     */
    public final Pair<Integer, Integer> computeRange(int start, int length, boolean fromStart) {
        int end = start + length;
        if (!fromStart) {
            start = (int) (this.clock.now() / 1000);
        }
        return new Pair<>(start, start + (end - start));
    }

    public final List<ThumbnailEntry> buildThumbnails(int start, int end) {
        List<ThumbnailEntry> arrayList = new ArrayList<>();
        // thumbnails lie on a 6 second grid, named after their grid index
        for (int position = (int) Math.ceil(start / 6.0) * 6; position <= end; position += this.pageSize) {
            String fileName = position / 6 + ".jpeg";
            arrayList.add(new ThumbnailEntry(position, fileName));
        }
        return arrayList;
    }
}
