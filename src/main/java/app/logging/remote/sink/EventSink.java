package app.logging.remote.sink;

import rx.Observer;

import app.core.logging.LogEvent;

/**
 * Observer of log events; each implementation delivers the events it receives to its own destination.
 */
public interface EventSink extends Observer<LogEvent> {
}
