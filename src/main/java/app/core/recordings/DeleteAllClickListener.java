package app.core.recordings;

import rx.functions.Action0;

/** The delete-all alert's confirm button: deletes the episodes. */
public final class DeleteAllClickListener implements Action0 {
    public final Action0 onConfirm;

    public DeleteAllClickListener(Action0 onConfirm) {
        this.onConfirm = onConfirm;
    }

    @Override
    public void call() {
        onConfirm.call();
    }
}
