/*
 * A list adapter for profile cells, each showing the profile's avatar, nickname and a tick that
 * marks the active profile. Cells are recycled through a CellHolder stored as the view's tag, so
 * the child lookups run once per inflated view. Positions double as item ids. Each name's
 * accessibility label changes depending on whether that profile is the active one.
 */
package app.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.rest.data.Profile;

import app.di.AppComponent2;
import app.dictionary.StringDictionary;
import app.image.ImageLoader;

import java.util.List;

public class ProfileListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<Profile> profiles;
    /**
     * Resolved once when the adapter is constructed, so AppManager.dependencies must already be
     * set by then.
     */
    public final StringDictionary stringResolver = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();

    public ProfileListAdapter(List<Profile> profileList, Context context) {
        this.profiles = profileList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // The list is read on every call, so changes to it must be followed by
        // notifyDataSetChanged.
        return this.profiles.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.profiles.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with its profile when the list changes.
        return (long) position;
    }

    /**
     * Holds the three child views of one cell so they are not looked up again on reuse.
     */
    public static class CellHolder {
        public SimpleDraweeView avatar;
        public ImageView activeTick;
        public TextView nameView;

        public CellHolder() {
        }
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        CellHolder cell;
        View view;
        if (convertView == null) {
            cell = new CellHolder();
            // Inflating with a null parent means the cell root's layout params are not resolved
            // against the list.
            view = this.inflater.inflate(R.layout.profile_list_cell, (ViewGroup) null);
            cell.avatar = (SimpleDraweeView) view.findViewById(R.id.profile_list_avatar);
            cell.nameView = (TextView) view.findViewById(R.id.profile_name_cell);
            cell.activeTick = (ImageView) view.findViewById(R.id.active_profile_tick);
            view.setTag(cell);
        } else {
            // A recycled view carries the holder that was stored in its tag when it was first
            // inflated.
            cell = (CellHolder) convertView.getTag();
            view = convertView;
        }
        Profile profile = this.profiles.get(position);
        ImageLoader.load(profile, cell.avatar);
        cell.nameView.setText(profile.user_nick_name);
        // The active id is fetched again for every row. profile_id must not be null, or this
        // comparison throws a NullPointerException.
        if (profile.profile_id.equals(ProfileManager.getInstance().getActiveProfileId())) {
            // Invisible keeps the tick's space, so names stay aligned across rows.
            cell.activeTick.setVisibility(View.VISIBLE);
            // The selected-profile string, with the nickname in place of {PROFILE_NAME}, makes the
            // active state part of the spoken label.
            cell.nameView.setContentDescription(this.stringResolver.replaceTokens(R.string.accessibility_selected_profile, ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));
        } else {
            cell.activeTick.setVisibility(View.INVISIBLE);
            // Inactive rows use the plain profile string with the same nickname token.
            cell.nameView.setContentDescription(this.stringResolver.replaceTokens(R.string.accessibility_profile, ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));
        }
        return view;
    }
}
