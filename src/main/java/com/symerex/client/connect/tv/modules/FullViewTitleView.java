/*
 * A Leanback title view that shows a page title either as text or as a logo image loaded through
 * Fresco, with the text as fallback. Leanback reaches it through the adapter from
 * getTitleViewAdapter, and that adapter's showIconUrl and showTitleText switch which of the two
 * views is visible. A FailureListener bound to each image request calls back into the same adapter
 * to return to text when loading fails. Only the two-argument constructor looks up the icon view,
 * so with the one-argument constructor the title always shows as text.
 */
package com.symerex.client.connect.tv.modules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.util.FrescoImage;

import app.tvcontroller.StringUtils;

import androidx.leanback.widget.TitleViewAdapter;

public class FullViewTitleView extends FrameLayout implements TitleViewAdapter.Provider {

    public TextView titleView;
    public SimpleDraweeView titleIcon;

    /**
     * A single adapter is created with the view, so Leanback and the failure listener act on the
     * same instance.
     */
    public final ViewAdapter adapter = new ViewAdapter();

    public FullViewTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.full_view_title, this, true);
        setId(R.id.browse_title_group);
        titleView = findViewById(R.id.primary_page_title);
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return getViewAdapter();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public ViewAdapter getViewAdapter() {
        return adapter;
    }

    public class ViewAdapter extends TitleViewAdapter {
        @Override
        public View getSearchAffordanceView() {
            // Returning null gives Leanback no search affordance for this title.
            return null;
        }

        @Override
        public void setTitle(CharSequence title) {
            // Null titles are ignored, leaving the current text in place.
            if (title != null) {
                FullViewTitleView.this.setTitle(title.toString());
            }
        }

        /**
         * Switches to icon mode: the image (id and format) shows in place of the title, and the
         * title text comes back if the image fails to load. Without the icon view, the title shows.
         */
        public void showIconUrl(String imageId, String format, String title) {
            // titleIcon is null when the one-argument constructor was used, so that case and an
            // empty image id both fall back to text.
            if (titleIcon == null || StringUtils.isEmpty(imageId)) {
                showTitleText(title);
                return;
            }
            FrescoImage.Builder builder = new FrescoImage.Builder(titleIcon);
            builder.imageId = imageId;
            // With no format given the builder keeps its own default.
            if (StringUtils.isNotEmpty(format)) {
                builder.format = format;
            }
            builder.aspect = FrescoImage.ImageAspect.LOGO;
            // Carries the title so a failed load can put the text back.
            builder.controllerListener = new FailureListener(title);
            builder.apply();
            titleIcon.setVisibility(VISIBLE);
            titleView.setVisibility(View.GONE);
        }

        public void showTitleText(String title) {
            FullViewTitleView.this.setTitle(title);
            titleView.setVisibility(VISIBLE);
            if (titleIcon != null) {
                titleIcon.setVisibility(View.GONE);
            }
        }
    }

    public FullViewTitleView(Context context, boolean displayIcon) {
        // Chains to the base constructor first so the layout is inflated before the icon view is
        // looked up.
        this(context);
        titleIcon = findViewById(R.id.title_view_icon);
        if (displayIcon) {
            titleIcon.setVisibility(VISIBLE);
        }
        // Indents the text by 35 pixels at its start edge in this icon-capable mode.
        titleView.setPadding(35, 0, 0, 0);
    }

    public class FailureListener extends BaseControllerListener {

        public String title;

        public FailureListener(String title) {
            this.title = title;
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            // With an empty title nothing changes, so the icon view stays shown even though its
            // image failed.
            if (StringUtils.isNotEmpty(title)) {
                adapter.showTitleText(title);
            }
        }
    }
}
