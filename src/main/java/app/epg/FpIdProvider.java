package app.epg;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.epg.LiveFilter;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.data.SearchResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.content.flow.SearchResponseMapper;
import app.search.results.ContentRepository;
import app.util.TimeUtils;

import rx.Observable;

/**
 * Loads the programmes of a set of channels in four-hour searches from the current half hour on,
 * and hands them on as labelled half-hour windows ("On now", "9 PM", "9:30 PM Tomorrow",
 * "9 PM Friday"). Each search is read page by page; a window still open when a page ends is
 * completed by the next page. next() gives the windows of the next page.
 */
public class FpIdProvider {
    public static final String TAG = "ProgramWindows";
    /** Programmes asked for in one page. */
    public static final int PAGE_SIZE = 100;

    /** The channels searched. */
    public interface ChannelSource {
        List<String> getChannelIds();
    }

    /** The live filter the searches use, and whether they keep to the user's offers. */
    public static class Settings {
        public LiveFilter liveFilter = new LiveFilter();
        public boolean offersEnabled;
    }

    public final ChannelSource channelSource;
    public final ContentRepository repository;
    public final Settings settings;
    /** Start of the current half hour, in seconds. */
    public final long currentWindowStart;
    /** Where the next four-hour search starts, in seconds. */
    public long nextWindowStart;
    public final Date endOfToday;
    public final Date endOfTomorrow;

    public FpIdProvider(ChannelSource channelSource, ContentRepository repository, Settings settings) {
        this.channelSource = channelSource;
        this.repository = repository;
        this.settings = settings;
        this.currentWindowStart = TimeUtils.floorToHalfHour(TimeUtils.serverTimeSeconds());
        this.nextWindowStart = currentWindowStart;
        Calendar end = TimeUtils.calendarFor(TimeUtils.serverTimeMillis());
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        end.add(Calendar.DAY_OF_YEAR, 1);
        this.endOfToday = end.getTime();
        end.add(Calendar.DAY_OF_YEAR, 1);
        this.endOfTomorrow = end.getTime();
    }

    /** The windows of the next page of programmes. */
    public Observable<TimeWindow> next(LoadState state) {
        return Observable.<List<ContentData>>defer(new SearchRequestLoader(state))
                .flatMap(new ProgramGrouper(state))
                .map(new ProgramTimeLabeler(state));
    }

    /** One four-hour search, read page by page; valid while pages remain. */
    public class PendingRequest {
        public final long startBound;
        public final SearchRequest request;
        public final PageSource source = new PageSource(this);
        public int offset;
        /** Programmes the search has in all; -1 before the first page. */
        public int total = -1;

        public PendingRequest(long startBound, SearchRequest request) {
            this.startBound = startBound;
            this.request = request;
        }

        public boolean isValid() {
            return total < 0 || offset < total;
        }
    }

    /** Reads the next page of a pending search and moves the search on past it. */
    public class PageSource {
        public final PendingRequest pending;

        public PageSource(PendingRequest pending) {
            this.pending = pending;
        }

        public Observable<List<ContentData>> search(SearchRequest request) {
            request.setRange(pending.offset, PAGE_SIZE);
            return repository.search(request)
                    .doOnNext(this::advance)
                    .concatMap(SearchResponseMapper.INSTANCE)
                    .filter(content -> content != null && content.programData != null)
                    .toList();
        }

        private void advance(SearchResponse response) {
            pending.total = response.total;
            pending.offset += response.hits.size();
            if (response.hits.isEmpty()) {
                pending.total = pending.offset;
            }
        }
    }

    /** Where one reader of the windows stands: its pending search and the window still open. */
    public class LoadState {
        public final FpIdProvider outer = FpIdProvider.this;
        public PendingRequest pending;
        public TimeWindow currentWindow;
    }
}
