package e.a.a.a.a.f1.parental;

import app.alert2.BaseAlert;
import app.tvcontroller.MainUiController;

/** The "PIN updated" alert's button: the confirm screen closes, back to the parental options. */
public final class PinUpdatedListener implements BaseAlert.ButtonClickListener {
    public final ConfirmPinFragment fragment;

    public PinUpdatedListener(ConfirmPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogButtonClicked(int whichButton) {
        ((MainUiController) fragment.uiFragmentInterface).doPop(true);
    }
}
