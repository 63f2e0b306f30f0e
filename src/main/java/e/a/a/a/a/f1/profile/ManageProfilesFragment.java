/*
 * Leanback rows list of the loaded profiles, hosted by ManageProfilesScreen, which sets host,
 * navigator and listener before adding it. Each resume rebuilds the adapter from ProfileManager.
 * It holds one ProfileItem row per loaded profile, plus a leading add-profile row when profile
 * slots remain, and the screen's limit notice shows only when none remain. A class presenter
 * selector hands row drawing to ProfileRowPresenter2 and AddProfilePresenter. On destroy it
 * unsubscribes any pending load held by the delete presenter.
 */
package e.a.a.a.a.f1.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ui.AnimatedTextView;
import com.symerex.client.rest.data.Profile;

import app.tvcontroller.TvControllerFragment;
import app.tvcontroller.UiActionHandler;
import profile.ui.delete.ProfilePresenter;
import app.epg.widgets.BrowseUtils;
import app.tv.fragments.UiFragmentInterface;

import rx.Subscription;

import java.util.List;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewSelectedListener;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

public class ManageProfilesFragment extends RowsSupportFragment implements
    BaseOnItemViewSelectedListener,
    ProfileRowPresenter2.ProfileRowListener,
    AddProfilePresenter.AddProfileListener {

    public interface ManageProfilesHost {
    }

    public UiFragmentInterface host;
    public UiActionHandler navigator;
    /**
     * Null-checked in refreshProfiles. When null, no add-profile row is added and the limit layout
     * is left untouched. When set, it is cast to ManageProfilesScreen, so it must be one.
     */
    public ManageProfilesHost listener;

    /**
     * May be null, so onDestroy checks it before reaching its loader's subscription.
     */
    public ProfilePresenter presenter;
    /** What the profile presenter reports back to: this list. */
    public PresenterCallback switchListener = new PresenterCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnItemViewSelectedListener(this);
    }

    @Override
    public void onDestroy() {
        // Stop the presenter loader's pending subscription, if any, before the fragment goes away.
        if (this.presenter != null) {
            Subscription subscription = this.presenter.loader.subscription;
            if (subscription != null) {
                subscription.unsubscribe();
            }
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // scroll just enough to bring the focused item into view
        findGridViewFromRoot(view).setFocusScrollStrategy(1);

        // keep the grid itself out of accessibility
        findGridViewFromRoot(view).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume picks up profiles added or edited in ProfileDetailsFragment,
        // which pops back to this screen after a successful save.
        refreshProfiles();
    }

    /**
     * Each call builds a fresh selector and adapter, so nothing from the previous list carries
     * over.
     */
    public final void refreshProfiles() {
        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
        presenterSelector.addClassPresenter(
            ProfileRowPresenter2.ProfileItem.class,
            new ProfileRowPresenter2(this)
        );
        presenterSelector.addClassPresenter(
            AddProfilePresenter.AddProfileRowPresenterBase.class,
            new AddProfilePresenter(this));
        BrowseUtils.disableRowAnimations(presenterSelector);

        ArrayObjectAdapter adapter = new ArrayObjectAdapter(presenterSelector);

        List<Profile> loadedProfiles = ProfileManager.getInstance().getLoadedProfiles();
        for (Profile profile : loadedProfiles) {
            ProfileRowPresenter2.ProfileItem profileItem = new ProfileRowPresenter2.ProfileItem(profile);
            // Appending at adapter.size() keeps ProfileManager's order.
            adapter.add(adapter.size(), profileItem);
        }

        if (this.listener != null) {
            // Example: with 2 loaded profiles and 1 remaining slot, the adapter holds [add row,
            // profile 1, profile 2] and the limit layout is GONE. With 0 slots it holds just the
            // two profiles and the limit layout is VISIBLE.
            if (ProfileManager.getInstance().getNumberOfRemainingProfileSlots() > 0) {
                adapter.add(0, new AddProfilePresenter.AddProfileRowPresenterBase());
                ((ManageProfilesScreen) this.listener).profileLimitLayout.setVisibility(View.GONE);
            } else {
                ((ManageProfilesScreen) this.listener).profileLimitLayout.setVisibility(View.VISIBLE);
            }
        }

        setAdapter(adapter);

        // Lets the controller pick up the screen name after the list is rebuilt. It is skipped
        // when no navigator was set.
        if (navigator != null) {
            ((TvControllerFragment)navigator).refreshScreenName();
        }

        // select the first row
        setSelectedPosition(0,true);
    }

    /**
     * When a row is selected, focus moves to that row's add_profile view if its layout has one.
     * Rows without that view are left alone, and a null view holder returns at once.
     */
    @Override
    public void onItemSelected(Presenter.ViewHolder viewHolder, Object item,
        RowPresenter.ViewHolder rowViewHolder, Object row) {

        Row rowObj = (Row) row;

        if(viewHolder == null) {
            return;
        }

        TextView view = (AnimatedTextView) viewHolder.view.findViewById(R.id.add_profile);

        if (view != null) {
            view.requestFocus();
        }
    }

    public final ProfilePresenter.ProfilePresenterCallback noOpCallback =
        new ProfilePresenter.ProfilePresenterCallback() {
        };

    /** The delete presenter's callback: the profile list (screen) it refreshes after a removal. */
    public static class PresenterCallback implements ProfilePresenter.ProfilePresenterCallback {
        public final ManageProfilesFragment screen;

        public PresenterCallback(ManageProfilesFragment screen) {
            this.screen = screen;
        }
    }

}
