package e.a.a.a.a.f1.profile;

import android.view.View;

import app.tvcontroller.MainUiController;

/**
 * The "add new profile" cell: opens the profile details screen without a profile, which creates
 * one (the introduction screen is for an admin profile still to be completed; it edits that one).
 */
public final class AddProfileClickListener implements View.OnClickListener {
    public final AddProfilePresenter presenter;

    public AddProfileClickListener(AddProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        if (presenter.listener instanceof ManageProfilesFragment) {
            ManageProfilesFragment fragment = (ManageProfilesFragment) presenter.listener;
            if (fragment.host != null) {
                ((MainUiController) fragment.host).pushFragment(new ProfileDetailsFragment(), true);
            }
        }
    }
}
