package app.content.util;

/**
 * A model that may already have dealt with an error of its own request; callers show an error
 * dialog only for errors it has not handled.
 */
public interface ErrorHandler {
    boolean isHandled(Throwable error);
}
