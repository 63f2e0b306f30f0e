/*
 * Success action for a reload after a selection change. It clears the previous content, resets the
 * focus-up target to the new anchor, renders the new update, and clears the pending flag that
 * select set.
 */
package app.ui.inline;

import app.epg.ContentController;

public final class InlineViewUpdateAction implements rx.functions.Action1<InlineViewUpdate> {
    public final InlineViewController.InlineViewUpdateTask task;

    public InlineViewUpdateAction(InlineViewController.InlineViewUpdateTask inlineViewUpdateTask) {
        this.task = inlineViewUpdateTask;
    }

    @Override
    public final void call(InlineViewUpdate inlineViewUpdate) {
        ((ContentController) this.task.controller.viewUpdater).clear(this.task.controller.dialog);
        this.task.controller.dialog.setFocusUpView(this.task.controller.selectedView);
        ((ContentController) this.task.controller.viewUpdater).render(this.task.controller.dialog, inlineViewUpdate);
        this.task.controller.dialog.setPendingUpdate(false);
    }
}
