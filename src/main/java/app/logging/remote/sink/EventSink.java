package app.logging.remote.sink;

import h0.v_2;

import app.core.logging.LogEvent;

/**
 * Observer of log events; each implementation delivers the events it receives to its own destination.
 */
public interface EventSink extends v_2<LogEvent> {
}
