/*
 * Binds movie cells in a content grid. Each cell loads its poster through FrescoImage and shows
 * the genre list as a text label until the image is set. Clicks and opens record navigation and
 * referrer fields on Logger2, and only openContent also navigates to the movie through DeepLinks.
 */
package app.ui.movies;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.payload.ContentInfo;
import com.symerex.client.connect.core.log.event.payload.NavigationInfo;
import com.symerex.client.connect.core.util.FrescoImage;

import app.tvcontroller.StringUtils;
import app.guide.ui.ImageLoadListener;
import app.guide.ui.FilterManager;
import app.deeplink.DeepLinks;
import app.core.logging.Logger2;
import app.shell.screens.ContentGridAdapter;

import java.util.List;

public class MovieCellAdapter extends ContentGridAdapter {

    public MovieCellAdapter(Context context, List<ContentData> items) {
        super(context, R.layout.movies_cell, items);
        showProgress = false;
        useItemClicks = false;
    }

    @Override
    public void onBindCell(final ContentData vod, ImageView thumbnail, final TextView title, View progress) {
        // The progress view is hidden for every movie cell.
        progress.setVisibility(View.GONE);

        FrescoImage.Builder builder = new FrescoImage.Builder(thumbnail)
            .setFromContent(vod, "poster", false);
        builder.setSizeFromResources(R.integer.movies_image_width, R.integer.movies_image_height);
        builder.aspect = FrescoImage.ImageAspect.POSTER;
        // The label fills the cell while the poster loads: it is set when the request is submitted
        // and hidden once the final image is set.
        builder.controllerListener = new ImageLoadListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                setFirstLabel(title, vod);
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                title.setVisibility(View.GONE);
            }
        };

        builder.apply();
    }

    @Override
    public void setTitle(ContentData vod, TextView titleTextView) {
        if (titleTextView == null) {
            return;
        }
        // Requires vod.vodData to be non-null. Genres are alias-resolved and joined with commas,
        // so two genres resolving to A and B show "A, B". When isNotEmpty rejects the list, the
        // label is empty.
        List<String> genres   = FilterManager.getInstance().resolveAliases(vod.vodData.genre_list);
        String       genreTxt = StringUtils.isNotEmpty(genres) ? StringUtils.join(genres, ", ") : "";
        titleTextView.setText(genreTxt);
    }

    @Override
    public void setTitleIfPresent(ContentData vod, TextView titleTextView) {
        // no-op
    }

    @Override
    public void loadThumbnail(ContentData vod, ImageView thumbnail) {
        // no-op override to handle thumbnail loading in onBindCell method
    }

    @Override
    public void onContentClicked(ContentData vod, int position) {
        // logging vod tile click
        NavigationInfo navInfo = Logger2.getInstance().navigationInfo;
        String         title   = vod.title;
        // Reset first so that fields from an earlier tile do not carry over. SelectedIndex is the
        // zero-based position, while the referrer list position is one-based: position 2 logs "2"
        // and "3".
        navInfo.resetNavigationInfo();
        navInfo.SelectedIndex = String.valueOf(position);
        navInfo.TileType = "vod movie";
        navInfo.TileName = title;

        // logging referral tracking info
        Logger2.getInstance().referrerInfo.ReferrerCategory = ContentInfo.ReferrerCategoryType.IN_APP.mValue;
        Logger2.getInstance().referrerInfo.ReferrerSourceTitle = "No Module (Browse All)";
        Logger2.getInstance().referrerInfo.ReferrerRowPosition = "0";
        Logger2.getInstance().referrerInfo.ReferrerSourceTemplateId = "poster_grid";
        Logger2.getInstance().referrerInfo.ReferrerSourceListItemPosition = String.valueOf(position + 1);
    }

    @Override
    public void openContent(ContentData vod, int position) {
        // Nothing is logged or opened when the item or its contentId is null.
        if (vod != null && vod.contentId != null) {
            Logger2.getInstance().contentInfo.update(vod, "");

            // logging vod tile selected
            NavigationInfo navInfo = Logger2.getInstance().navigationInfo;
            String         title   = vod.title;
            navInfo.resetNavigationInfo();
            navInfo.SelectedIndex = String.valueOf(position);
            navInfo.TileType = "vod movie";
            navInfo.TileName = title;

            // set referral tracking info
            Logger2.getInstance().referrerInfo.ReferrerCategory = ContentInfo.ReferrerCategoryType.IN_APP.mValue;
            // Unlike a plain click, the referrer source title here comes from BROWSE_MOVIES.
            Logger2.getInstance().referrerInfo.ReferrerSourceTitle = ContentInfo.ReferrerCategoryType.BROWSE_MOVIES.mValue;
            Logger2.getInstance().referrerInfo.ReferrerRowPosition = "0";
            Logger2.getInstance().referrerInfo.ReferrerSourceTemplateId = "poster_grid";
            Logger2.getInstance().referrerInfo.ReferrerSourceListItemPosition = String.valueOf(position + 1);

            // The adapter's context must be an Activity for this cast to succeed.
            DeepLinks.navigate((Activity) context, vod, null, null, null);
        }
    }
}
