/*
 * Builds and binds the profile cells of a profile row. The constructor fixes the column count and
 * layout flags and picks the profile to highlight: the last active profile id, or else the active
 * one. onCreateViewHolder gives the parent list a fixed width when the cells fit on screen, then
 * inflates the wide or narrow cell. onBindViewHolder loads the avatar, with a border when
 * showBorder is set, and sets the name and an accessibility description.
 */
package e.a.a.a.a.f1.profile;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.login.ProfileManager;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.rest.data.Profile;

import app.image.ImageLoader;
import androidx.core.content.ContextCompat;
import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;
import androidx.leanback.widget.Presenter;

/**
 * Creates and populates profile image frame views.
 */
public class ProfileRowPresenter extends Presenter {
    /**
     * Used in onCreateViewHolder to size the parent list; the shown menu passes the number of
     * loaded profiles.
     */
    public final int columnCount;
    /**
     * When false, the parent list gets a start margin that places it in the middle of the screen.
     */
    public boolean isCentered;
    /**
     * Compared case-insensitively with each bound profile's id; if it is empty or null, no profile
     * gets the highlight color.
     */
    public String highlightedId;
    public boolean showBorder;
    public boolean isWide = false;

    /**
     * Creates a new Presenter instance.
     *
     * @param columnCount The number of columns this group of image frames lies in.
     * @param isCentered Whether the view is centered.
     * @param showBorder Flag indicating whether we should show the border around the profile.
     * @param toastEnabled Flag indicating whether the wide item layout is used.
     */
    public ProfileRowPresenter(final int columnCount,
                               final boolean isCentered,
                               final boolean showBorder,
                               final boolean toastEnabled) {
        this.columnCount = columnCount;
        this.isCentered = isCentered;
        this.showBorder = showBorder;
        // The toastEnabled flag picks the wide item width and layout.
        this.isWide = toastEnabled;

        // Read once here, so later profile changes do not move the highlight until a new presenter
        // is built.
        this.highlightedId = ProfileManager.getInstance().getLastActiveProfileId();
        if (StringUtils.isEmpty(this.highlightedId)) {
            this.highlightedId = ProfileManager.getInstance().getActiveProfileId();
        }
    }

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, final Object item) {
        Profile profile = (Profile) item;
        ProfileViewHolder holder = (ProfileViewHolder) viewHolder;

        if (showBorder) {
            // Apply a border over profile image to highlight the profile that is selected.
            SimpleDraweeView imageView = holder.avatarView;
            RoundingParams rounding = RoundingParams.fromCornersRadius(0.0f);
            // Every avatar gets a border of the same width; only the unhighlighted profiles get a
            // transparent color, so all avatars keep the same size.
            int borderColor = StringUtils.isNotEmpty(highlightedId)
                    && highlightedId.equalsIgnoreCase(profile.profile_id)
                    ? ContextCompat.getColor(imageView.getContext(), R.color.tv_profile_highlight)
                    : ContextCompat.getColor(imageView.getContext(), R.color.transparent);
            float borderWidth = imageView.getContext().getResources().getDimension(R.dimen.tv_profile_default_border_size);
            rounding.setBorder(borderColor, borderWidth);
            ImageLoader.loadAvatarWithRounding(profile, imageView, false, rounding);
        } else {
            ImageLoader.loadAvatar(profile, holder.avatarView);
        }
        holder.nameText.setText(profile.user_nick_name);

        // Replaces {PROFILE_NAME} in the localized string with the nickname; Guava's
        // ImmutableMap.of rejects null values, so a null nickname throws here.
        holder.view.setContentDescription(StringDictionary.getInstance()
                .replaceTokens(R.string.accessibility_profile, ImmutableMap.of("{PROFILE_NAME}", profile.user_nick_name)));
    }

    @Override
    public void onUnbindViewHolder(final Presenter.ViewHolder viewHolder) {
        // Do nothing.
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        Resources res = parent.getResources();
        // Wide cells use the default-menu item width; narrow cells use the selection image width.
        int defaultItemWidth = isWide ?
                (int) res.getDimension(R.dimen.tv_profile_default_menu_item_width)
                : (int) res.getDimension(R.dimen.tv_profile_selection_image_width);
        int selectedItemPadding = (int) res.getDimension(R.dimen.tv_profile_default_menu_item_horizontal_padding);
        int defaultItemPaddedWidth = defaultItemWidth + selectedItemPadding;
        // Reserves one column more than columnCount. For example, with 3 profiles, a 200-pixel
        // item and 20 pixels of padding, this is 220 × 4 = 880 pixels.
        int maxWidthNeeded = defaultItemPaddedWidth * (columnCount + 1);
        // The available width is the screen width minus the manage-profiles left and right
        // margins.
        int currentListWidth = res.getDisplayMetrics().widthPixels
                - (int) res.getDimension(R.dimen.tv_manage_profiles_right_margin)
                - (int) res.getDimension(R.dimen.tv_manage_profiles_left_margin);

        // Only a list that fits gets the fixed width; otherwise the parent keeps its own params.
        // On a 1920-pixel screen with two 100-pixel margins, 880 < 1720, so the list is set to
        // 880.
        if (maxWidthNeeded < currentListWidth) {
            final LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(maxWidthNeeded, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (!isCentered) {
                // Uses the full screen width, not the list width: (1920 − 880) / 2 = 520 pixels of
                // start margin.
                int listMarginLeft = (res.getDisplayMetrics().widthPixels - maxWidthNeeded) / 2;
                params.setMarginStart(listMarginLeft);
            }
            // The parent's params are replaced each time a view holder is created, with the same
            // values for a given presenter.
            parent.setLayoutParams(params);
            parent.requestLayout();
        }

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(
                isWide ? R.layout.tv_default_profile_fragment : R.layout.tv_default_profile_selection_fragment,
                parent, false);

        // Each cell can take focus, in touch mode too, so it can be selected and clicked within
        // the row.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        return new ProfileViewHolder(view);
    }

    /**
     * Simple container class for a view's sub-components.
     */
    public static class ProfileViewHolder extends Presenter.ViewHolder {
        public final TextView nameText;
        public final SimpleDraweeView avatarView;

        /**
         * Creates a new ViewHolder.
         *
         * @param v The view this holder is associated to.
         */
        public ProfileViewHolder(final View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.profile_name);
            avatarView = (SimpleDraweeView) v.findViewById(R.id.avatar);
        }
    }
}
