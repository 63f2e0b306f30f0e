/*
 * A RecyclerView adapter for the profile picker. Each row shows a profile's avatar and nickname
 * and gets an accessibility label. On click it hands the profile to a ProfileClickListener, which
 * starts the selection through the listener activity. Click handlers are attached on bind and
 * removed on recycle, so a row reacts only for the profile it currently shows.
 */
package app.ui.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.rest.data.Profile;

import app.dictionary.StringDictionary;
import app.image.ImageLoader;
import app.text.CollectionUtils;

import java.util.List;

public class ProfileSelectionAdapter extends RecyclerView.Adapter {
    /**
     * Although it is typed as ProfileSelectionListener, ProfileClickListener casts it to
     * ProfileActivity, so it must be that activity.
     */
    public ProfileSelectionListener listener;
    public List<Profile> profiles;

    /**
     * Has no methods, so it carries no callbacks of its own.
     */
    public interface ProfileSelectionListener {
    }

    public ProfileSelectionAdapter(List<Profile> profileList, ProfileSelectionListener listener2) {
        this.profiles = profileList;
        this.listener = listener2;
    }

    public class RowHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatar;
        public TextView nameView;
        public LinearLayout rowParent;

        public RowHolder(View itemView) {
            super(itemView);
            this.avatar = (SimpleDraweeView) itemView.findViewById(R.id.profile_avatar_view);
            this.nameView = (TextView) itemView.findViewById(R.id.profile_name_textview);
            this.rowParent = (LinearLayout) itemView.findViewById(R.id.profile_selection_parent);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(CollectionUtils.inflateView(parent, (int) R.layout.profile_selection_row, parent, false));
    }

    /**
     * Clears the click listener, so a recycled row keeps no reference to its old profile until it
     * is bound again.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((RowHolder) holder).itemView.setOnClickListener((View.OnClickListener) null);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // The count is read live from the list, so list changes need a matching notify call.
        return this.profiles.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowHolder row = (RowHolder) holder;
        Profile profile = this.profiles.get(position);
        ImageLoader.load(profile, row.avatar);
        row.nameView.setText(profile.user_nick_name);
        // Uses the global dictionary instance and always the plain profile string, since this list
        // does not mark an active profile.
        row.rowParent.setContentDescription(StringDictionary.getInstance().replaceTokens(R.string.accessibility_profile, ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));
        // A new listener is created on each bind, capturing this row's profile and replacing any
        // earlier listener.
        row.itemView.setOnClickListener(new ProfileClickListener(this, profile));
    }
}
