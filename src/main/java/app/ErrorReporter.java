package app;

/**
 * The application's error reporter, one per graph.
 */
public class ErrorReporter {
}
