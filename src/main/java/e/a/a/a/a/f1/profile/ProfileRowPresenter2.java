/*
 * Leanback row presenter that draws one loaded profile per row for ManageProfilesFragment, showing
 * its name, avatar, and edit and remove buttons. Rows are ProfileItem wrappers around a Profile.
 * Each bind fills a ProfileViewHolder whose views were looked up once, when the holder was
 * created. Button clicks go to EditProfileClickListener and RemoveProfileClickListener, each built
 * with this presenter, the bound profile and its holder. Admin profiles get no visible remove
 * button.
 */
package e.a.a.a.a.f1.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.ui.AnimatedButton;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.rest.data.Profile;

import app.image.ImageLoader;
import app.dictionary.StringDictionary;

import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

public class ProfileRowPresenter2 extends RowPresenter {

    /**
     * Row wrapper whose class selects this presenter in ManageProfilesFragment's
     * ClassPresenterSelector.
     */
    public static class ProfileItem extends Row {
        public Profile profile;
        public ProfileItem(Profile profile) {
            this.profile = profile;
        }
    }

    public static class ProfileViewHolder extends RowPresenter.ViewHolder {
        public final TextView nameView;
        public final SimpleDraweeView avatarView;
        public final AnimatedButton editButton;
        public final AnimatedButton removeButton;

        public ProfileViewHolder(View root) {
            super(root);
            nameView = (TextView) root.findViewById(R.id.profile_name);
            avatarView = (SimpleDraweeView) root.findViewById(R.id.avatar);
            editButton = (AnimatedButton) root.findViewById(R.id.profile_button_edit);
            removeButton = (AnimatedButton) root.findViewById(R.id.profile_button_remove);
        }
    }

    public interface ProfileRowListener {
    }

    /**
     * The list fragment, passed in at construction.
     */
    public ProfileRowListener listener;

    public ProfileRowPresenter2(ProfileRowListener profileRowListener) {
        this.listener = profileRowListener;
        setHeaderPresenter(null); // rows have no header
    }

    @Override
    public RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View servicesRowView = inflater.inflate(R.layout.tv_edit_remove_profiles, parent, false);
        // Each row takes the tv_profile_cell_width dimension as its width, truncated to whole
        // pixels, and fills the parent's height.
        servicesRowView.setLayoutParams(new ViewGroup.LayoutParams(
                (int) servicesRowView.getResources().getDimension(R.dimen.tv_profile_cell_width),
                ViewGroup.LayoutParams.MATCH_PARENT));

        return new ProfileViewHolder(servicesRowView);
    }

    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder viewHolder, Object rowItem) {
        super.onBindRowViewHolder(viewHolder, rowItem);

        ProfileItem profileItem = (ProfileItem)rowItem;
        final Profile profile = profileItem.profile;

        ProfileViewHolder holder = (ProfileViewHolder)viewHolder;
        holder.nameView.setText(profile.user_nick_name);
        ImageLoader.loadProfileAvatar(profile, holder.avatarView);

        holder.editButton.setContentDescription(
            StringDictionary.getInstance().replaceTokens(
                R.string.accessibility_edit_profile,
                ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));

        // Listeners are set on every bind because holders are reused across rows, and each new
        // listener carries the profile bound this time.
        holder.editButton.setOnClickListener(new EditProfileClickListener(this, profile, holder));

        holder.removeButton.setContentDescription(
            StringDictionary.getInstance().replaceTokens(
                R.string.accessibility_remove_profile,
                ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));

        // is_admin_profile is a string, and parseBoolean yields true only for "true" in any letter
        // case. A null or any other value therefore counts as a removable profile.
        boolean isAdminProfile = Boolean.parseBoolean(profile.is_admin_profile);
        if (isAdminProfile) {
            // INVISIBLE hides the button but keeps its layout space. Both branches set visibility,
            // because a reused holder may come from a row of the other kind.
            holder.removeButton.setVisibility(View.INVISIBLE);
        }
        else {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(new RemoveProfileClickListener(this, profile, holder));
        }
    }

}
