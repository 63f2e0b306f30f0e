package e.a.a.a.a.f1.parental;

import app.tvcontroller.MainUiController;

/** Parental control was switched with the right PIN: the toggle screen closes. */
public final class ParentalToggleSubscriber implements rx.functions.Action0 {
    public final ParentalToggleFragment fragment;

    public ParentalToggleSubscriber(ParentalToggleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call() {
        ((MainUiController) fragment.uiFragmentInterface).doPop(true);
    }
}
