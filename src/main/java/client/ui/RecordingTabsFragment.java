package client.ui;

/**
 * The recording tabs, one per graph.
 */
public final class RecordingTabsFragment {
    public static final RecordingTabsFragment INSTANCE = new RecordingTabsFragment();

    private RecordingTabsFragment() {
    }
}
