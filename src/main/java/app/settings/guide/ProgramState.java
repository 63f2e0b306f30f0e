package app.settings.guide;

/**
 * The guide's program state, one per graph.
 */
public class ProgramState {
}
