package app.core.recordings;

/**
 * Told when a recording action (record, cancel, delete, series options, extra time) or an
 * action shown for a content item ends: whether it succeeded, and the action's code.
 */
public interface ActionCallback {
    void onActionComplete(boolean success, int action);
}
