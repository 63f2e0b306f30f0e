package app.detail.child;

/**
 * Runnable posted to the activity's handler after refreshUI clears the items, telling the adapter
 * its whole data set changed.
 */
public final class NotifyAdapterTask implements Runnable {

    public final ChildModuleActivity activity;

    public NotifyAdapterTask(ChildModuleActivity childModuleActivity) {
        this.activity = childModuleActivity;
    }

    @Override
    public final void run() {
        this.activity.adapter.notifyDataSetChanged();
    }
}
