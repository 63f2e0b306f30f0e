/*
 * Profile picker screen. In onCreate it binds a HomeViewModel and passes its loading and selection
 * LiveData to LoadingObserver and ProfileSelectedAction. It then lists the profiles already loaded
 * in ProfileManager in a RecyclerView: a two-column grid on mobile, a horizontal row otherwise.
 * setProfilesClickable and setSpinnerVisible let other code lock the list and show progress. Both
 * need the views that onDestroy clears.
 */
package com.symerex.client.connect.mobile.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alert2.ErrorAlert;
import app.client.shared.lib.core.viewmodel.HomeViewModel;
import app.shell.screens.BaseShellActivity;
import app.client.shared.lib.mobile.profile.LoadingObserver;
import app.ui.profile.ProfileSelectionAdapter;
import app.ui.profile.ProfileSelectedAction;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.data.Profile;

import java.util.List;

public class ProfileActivity extends BaseShellActivity implements ProfileSelectionAdapter.ProfileSelectionListener {

    public static final int DEFAULT_VALUE = 0;

    public RecyclerView profileList;
    public View progressSpinner;
    public HomeViewModel viewModel;

    @Override
    public String getScreenName() {
        return "Select Profile";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ViewModelProvider keyed on this activity returns the same HomeViewModel across
        // configuration changes. The observers use this activity as lifecycle owner, so they
        // receive values only while it is started.
        viewModel = new androidx.lifecycle.ViewModelProvider(this).get(HomeViewModel.class);
        viewModel.loading.observe(this, new LoadingObserver(this));
        viewModel.selection.observe(this, new ProfileSelectedAction(this));

        // The layout is inflated after the observers are registered. This works because LiveData
        // delivers nothing until the activity reaches the started state, after onCreate has
        // finished finding the views.
        setContentView(R.layout.activity_profile_selection);
        progressSpinner = findViewById(R.id.progress_spinner_view);
        profileList = (RecyclerView) findViewById(R.id.profile_selection_recycler_view);

        LinearLayoutManager layoutManager;
        if(AppManager.isMobile()) {
            // GridLayoutManager extends LinearLayoutManager, which is why one variable can hold
            // either choice.
            layoutManager = new GridLayoutManager(this, 2);
        } else {
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        }
        profileList.setLayoutManager(layoutManager);

        // The profile list is read once, here; onNewIntent does not rebuild the adapter.
        List<Profile> profiles = ProfileManager.getInstance().getLoadedProfiles();
        ProfileSelectionAdapter adapter = new ProfileSelectionAdapter(profiles, this);
        profileList.setAdapter(adapter);
    }

    @Override
    public ErrorAlert.DismissCallback getOnErrorListener() {
        return null;
    }

    @Override
    public void onDestroy(){
        // After this the views are null, so setProfilesClickable or setSpinnerVisible would throw
        // a NullPointerException if called later.
        profileList.setAdapter(null);
        profileList = null;
        progressSpinner = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent instead of the one that
        // first launched the activity.
        setIntent(intent);
    }

    @Override
    public void refreshUI(String contentId) {
        //no-op
    }

    public final void setProfilesClickable(Boolean clickable){
        // Only the item views currently attached to the RecyclerView are changed; rows bound later
        // by scrolling keep whatever clickable state they get from the adapter.
        for (int i=0; i < profileList.getChildCount(); i++) {
            profileList.getChildAt(i).setClickable(clickable);
        }
    }

    public final void setSpinnerVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the spinner's layout space, so hiding it does not shift
        // the other views.
        progressSpinner.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

}
