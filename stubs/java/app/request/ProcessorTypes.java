/*
 * Stand-in for a part of the Nielsen App SDK that the SDK copy in app/request (src/main/java) calls
 * and that no registry serves: a plain, local replacement with the called members only; it
 * measures nothing and sends nothing anywhere by itself.
 */
package app.request;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The SDK's event types and its event store: pings waiting to be uploaded (table 2) and other
 * queued events, kept in memory.
 */
public class ProcessorTypes {
    public static final String[] eventNames = {
            "NONE", "SESSION_START", "SESSION_STOP", "SESSION_UPDATE", "PLAYHEAD", "METADATA",
            "ID3", "MUTE", "END", "STOP", "PAUSE", "RESUME", "FLUSH", "CONFIG", "SESSION_PING",
            "EMM_PING", "CMD_FLUSH", "IDLE", "UNKNOWN"};

    /** One event: its table row id, type, processor, time, data and how it is sent. */
    public static class ProcessorEvent {
        public long id;
        public int table;
        public int type;
        public int processorId;
        public long timestamp;
        public String data;
        public String method;
        public String userAgent;

        public ProcessorEvent(int type, String data, long timestamp) {
            this.type = type;
            this.data = data;
            this.timestamp = timestamp;
        }
    }

    public final List<ProcessorEvent> events = new ArrayList<>();
    public long nextId = 1;

    /** Stores an event in a table and returns its id. */
    public synchronized long enqueue(int table, int processorId, int type, long timestamp, String data,
                                     String method, String userAgent) {
        ProcessorEvent event = new ProcessorEvent(type, data, timestamp);
        event.id = nextId++;
        event.table = table;
        event.processorId = processorId;
        event.method = method;
        event.userAgent = userAgent;
        events.add(event);
        return event.id;
    }

    public long queuePing(int table, int processorId, int type, long timestamp, String data,
                          String method, String userAgent) {
        return enqueue(table, processorId, type, timestamp, data, method, userAgent);
    }

    /** The events of a table (-1 for any processor or type), oldest first. */
    public synchronized List<ProcessorEvent> getEvents(int table, int processorId, int type, long since,
                                                       boolean ascending) {
        ArrayList<ProcessorEvent> result = new ArrayList<>();
        for (ProcessorEvent event : events) {
            if (event.table == table && (processorId == -1 || event.processorId == processorId)
                    && (type == -1 || event.type == type) && event.timestamp >= since) {
                result.add(event);
            }
        }
        if (!ascending) {
            java.util.Collections.reverse(result);
        }
        return result;
    }

    public synchronized int getRowCount() {
        return events.size();
    }

    public synchronized void deleteEvent(int table, long id) {
        Iterator<ProcessorEvent> it = events.iterator();
        while (it.hasNext()) {
            ProcessorEvent event = it.next();
            if (event.table == table && event.id == id) {
                it.remove();
            }
        }
    }
}
