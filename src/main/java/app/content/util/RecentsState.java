package app.content.util;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.RecentsListItem;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import app.core.logging.Logger2;
import app.epg.guide.AssetHolder;

/**
 * The recently-watched positions the players report: each is sent to the recents service (the
 * local store and the server), and the calls still running are counted so that RecentsWaiter can
 * wait for them before the app moves on.
 */
public final class RecentsState {
    public static final String TAG = "RecentsState";

    /** Recents calls sent and not yet answered. */
    public static volatile int pendingCount;
    /** Counted down when the last pending call ends (set by RecentsWaiter). */
    public static volatile CountDownLatch latch;

    private RecentsState() {
    }

    public static void log(String message) {
        Logger2.getInstance().log(TAG, EventConstants.LogLevel.DEBUG, message);
    }

    /** The recents entry for an item watched up to position (seconds). */
    public static RecentsListItem createItem(ContentData content, long position, boolean completed) {
        RecentsListItem item = app.guide.ui.ContentUtils.createRecentsItem(content, position);
        item.completed = item.completed || completed;
        return item;
    }

    /** Sends one entry to the recents service; RecentsSubscriber counts it done. */
    public static void add(RecentsListItem item) {
        pendingCount = pendingCount + 1;
        AppManager.coreController.getNetworkService()
                .addRecents(Collections.singletonList(item))
                .subscribe(new RecentsSubscriber());
    }

    /** A live program watched up to position (seconds into the program). */
    public static void addLiveRecent(AssetHolder event, long position) {
        ProgramData program = event != null ? event.getProgram() : null;
        if (program == null) {
            return;
        }
        log("Add recents for live program.");
        add(createItem(app.content.util.ContentUtils.fromProgram(program), position, false));
    }

    /**
     * A catch-up program (or its recording) watched up to position (seconds); with start-over the
     * program's own entry is kept, else the recording's when there is one.
     */
    public static void addCatchupRecent(AssetHolder event, Recording recording, long position, boolean startOverAvailable) {
        ContentData content;
        if (recording != null && !startOverAvailable) {
            content = app.content.util.ContentUtils.fromRecordingOnly(recording);
        } else if (event != null && event.getProgram() != null) {
            content = app.content.util.ContentUtils.fromProgram(event.getProgram());
        } else {
            return;
        }
        log("Add recents for catchup.");
        add(createItem(content, position, false));
    }

    /** Called as each call ends: when none is left, a waiter is released. */
    public static void notifyDone() {
        CountDownLatch waiting = latch;
        if (pendingCount <= 0 && waiting != null) {
            waiting.countDown();
        }
    }
}
