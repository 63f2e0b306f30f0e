/*
 * Dialog button listener that pops the presenter's host screen back on any button press. The
 * clicked button index is ignored.
 */
package e.a.a.a.a.playback;

import app.alert2.BaseAlert;
import app.tvcontroller.MainUiController;
import app.tv.fragments.UiFragmentInterface;

public final class ConfirmDialogListener implements BaseAlert.ButtonClickListener {
  public final ChannelCardPresenter presenter;

    @Override public final void onDialogButtonClicked(int p1) {
    UiFragmentInterface host = presenter.host;
    // A null host means no navigation happens at all; a non-null host is assumed to be a
    // MainUiController.
    if (host != null) {
      ((MainUiController)host).doPop(true);
    }
  }

  public ConfirmDialogListener(ChannelCardPresenter presenter) {
    this.presenter = presenter;
  }
}
