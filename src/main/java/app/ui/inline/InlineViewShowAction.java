/*
 * Success action for the first load, run on the main thread. It points the view's focus-up target
 * at the selected anchor, renders the update through the ContentController, and applies any
 * pending update. It then tells the callback the view is shown and highlights the anchor. It reads
 * the controller's live fields, so it relies on hide cancelling the subscription before those
 * fields are nulled.
 */
package app.ui.inline;

import app.epg.ContentController;

public final class InlineViewShowAction implements rx.functions.Action1<InlineViewUpdate> {
    public final InlineViewController.InlineViewShowTask task;

    public InlineViewShowAction(InlineViewController.InlineViewShowTask inlineViewShowTask) {
        this.task = inlineViewShowTask;
    }

    @Override
    public final void call(InlineViewUpdate inlineViewUpdate) {
        this.task.controller.dialog.setFocusUpView(this.task.controller.selectedView);
        ((ContentController) this.task.controller.viewUpdater).render(this.task.controller.dialog, inlineViewUpdate);
        this.task.controller.dialog.applyPendingUpdate();
        this.task.controller.callback.notifyShown(this.task.controller.dialog);
        this.task.controller.selectedView.setSelected(true);
    }
}
