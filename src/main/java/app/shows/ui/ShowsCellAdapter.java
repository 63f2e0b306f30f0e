/*
 * Grid adapter for show posters. Each cell loads a poster image and shows a text label while the
 * image loads. A tap on a show with an id resets and fills the navigation, content and referrer
 * logging fields, then deep-links to the show. Progress display and the base item-click option are
 * turned off in the constructor.
 */
package app.shows.ui;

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

import app.core.logging.Logger2;
import app.deeplink.DeepLinks;
import app.guide.ui.ImageLoadListener;
import app.shell.screens.ContentGridAdapter;

import java.util.List;

public class ShowsCellAdapter extends ContentGridAdapter {
    public ShowsCellAdapter(Context context, List<ContentData> list) {
        super(context, R.layout.shows_cell, list);
        this.showProgress = false;
        this.useItemClicks = false;
    }

    @Override
    public void onBindCell(final ContentData contentData, ImageView imageView, final TextView textView, View view) {
        // The extra view passed by the base adapter is always hidden for show cells.
        view.setVisibility(View.GONE);
        FrescoImage.Builder builder = new FrescoImage.Builder(imageView).setFromContent(contentData, "poster", false);
        builder.setSizeFromResources(R.integer.shows_image_width, R.integer.shows_image_height);
        builder.aspect = FrescoImage.ImageAspect.POSTER;
        // The label is set when the request is submitted and hidden once the final image is set,
        // so it stays visible if no final image arrives.
        builder.controllerListener = new ImageLoadListener() {
            @Override
            public void onFinalImageSet(String str, Object obj, Animatable animatable) {
                textView.setVisibility(View.GONE);
            }

            @Override
            public void onSubmit(String str, Object obj) {
                ShowsCellAdapter.this.setFirstLabel(textView, contentData);
            }
        };
        builder.apply();
    }

    @Override
    public void loadThumbnail(ContentData contentData, ImageView imageView) {
    }

    @Override
    public void setTitle(ContentData contentData, TextView textView) {
        // Titles are written only for series content; other types leave the view as it was.
        if (textView != null && contentData.type == ContentData.Type.SERIES) {
            textView.setText(contentData.title);
        }
    }

    @Override
    public void setTitleIfPresent(ContentData contentData, TextView textView) {
    }

    @Override
    public void openContent(ContentData contentData, int i) {
        // Null content or content without an id is ignored, so nothing is logged or opened.
        if (contentData != null && contentData.contentId != null) {
            Logger2 instance = Logger2.getInstance();
            String str = contentData.title;
            NavigationInfo navigationInfo = instance.navigationInfo;
            // Reset first so that fields from an earlier tap do not carry into this event.
            navigationInfo.resetNavigationInfo();
            navigationInfo.SelectedIndex = String.valueOf(i);
            navigationInfo.TileType = "vod show";
            navigationInfo.TileName = str;
            Logger2.getInstance().contentInfo.update(contentData, "");
            Logger2.getInstance().referrerInfo.ReferrerCategory = ContentInfo.ReferrerCategoryType.IN_APP.mValue;
            Logger2.getInstance().referrerInfo.ReferrerSourceTitle = ContentInfo.ReferrerCategoryType.BROWSE_SHOWS.mValue;
            Logger2.getInstance().referrerInfo.ReferrerRowPosition = "0";
            Logger2.getInstance().referrerInfo.ReferrerSourceTemplateId = "poster_grid";
            // The index is zero-based but the list position is one-based: a tap at i = 4 logs
            // SelectedIndex "4" and list item position "5".
            Logger2.getInstance().referrerInfo.ReferrerSourceListItemPosition = String.valueOf(i + 1);
            // The adapter's context must be an Activity, or this cast throws ClassCastException.
            DeepLinks.navigate((Activity) this.context, contentData, null, null, null);
        }
    }
}
