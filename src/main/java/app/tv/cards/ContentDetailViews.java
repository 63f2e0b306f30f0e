/*
 * Gives the playback overlay access, through the ContentInfoHolder getters, to the views of a
 * content detail pane. Each view is looked up once by id from the root passed in. Several getters
 * map to a view whose role differs from the getter's name, so callers fill the views by role.
 */
package app.tv.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.itv.tv.platform.R;

import app.playback.overlay.ContentInfoHolder;

public class ContentDetailViews implements ContentInfoHolder {

    @NonNull
    public View root;
    public TextView titleView;
    public TextView categoryInfoView;
    public TextView descriptionView;
    public TextView directorHeaderView;
    public TextView directorView;
    public LinearLayout castLayout;
    public TextView castView;
    public TextView episodeTitleView;
    public ImageView networkLogoView;

    /**
     * Constructs a collection of content detail views
     * @param root the view containing our views.
     */
    public ContentDetailViews(@NonNull View root) {
        // Each lookup runs once here. A field holds whatever findViewById returned for its id in
        // this root's layout.
        this.root = root;
        titleView = (TextView) root.findViewById(R.id.tv_content_title_text);
        categoryInfoView = (TextView) root.findViewById(R.id.tv_content_category_info_text);
        descriptionView = (TextView) root.findViewById(R.id.tv_content_description_text);
        directorHeaderView = (TextView) root.findViewById(R.id.tv_content_director_header);
        directorView = (TextView) root.findViewById(R.id.tv_content_director_text);
        castLayout = (LinearLayout) root.findViewById(R.id.tv_content_cast);
        castView = (TextView) root.findViewById(R.id.tv_content_cast_text);
        episodeTitleView = (TextView) root.findViewById(R.id.tv_content_episode_title_text);
        networkLogoView = (ImageView) root.findViewById(R.id.img_network_logo);
    }

    @Override
    public @NonNull TextView getGenreView() {
        // The genre slot is filled by the category info text.
        return categoryInfoView;
    }

    @Override
    public @NonNull LinearLayout getCastContainer() {
        return castLayout;
    }

    @Override
    public @NonNull TextView getEpisodeView() {
        return episodeTitleView;
    }

    @Override
    public @NonNull TextView getInfoView() {
        // The info slot is the title text view.
        return titleView;
    }

    @Override
    public @NonNull TextView getDescriptionView() {
        return descriptionView;
    }

    @Override
    public @NonNull ImageView getLogoView() {
        return networkLogoView;
    }

    @Override
    public @NonNull TextView getCastView() {
        return castView;
    }

    @Override
    public @NonNull TextView getCreditsView() {
        // The credits slot is the director header view, and the director's name goes in the extra
        // slot.
        return directorHeaderView;
    }

    @Override
    public @NonNull TextView getExtraView() {
        // Returns the director text view.
        return directorView;
    }


}
