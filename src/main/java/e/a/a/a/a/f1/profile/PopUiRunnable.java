package e.a.a.a.a.f1.profile;

import app.tvcontroller.MainUiController;

/** Takes the profile chooser away (pops the current screen), on the main thread. */
public final class PopUiRunnable implements Runnable {
    public final DefaultProfilePlaceholderFragment fragment;

    public PopUiRunnable(DefaultProfilePlaceholderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.uiFragmentInterface != null) {
            ((MainUiController) fragment.uiFragmentInterface).popUi();
        }
    }
}
