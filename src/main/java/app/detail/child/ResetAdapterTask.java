package app.detail.child;

/**
 * Runnable posted by refreshUI for any other action, telling the adapter its whole data set
 * changed without reloading.
 */
public final class ResetAdapterTask implements Runnable {

    public final ChildModuleActivity activity;

    public ResetAdapterTask(ChildModuleActivity childModuleActivity) {
        this.activity = childModuleActivity;
    }

    @Override
    public final void run() {
        this.activity.adapter.notifyDataSetChanged();
    }
}
