/*
 * A Leanback card that shows a Fresco main image, an optional info area with title, content, air
 * time and badge, selection marks, a playback progress bar and, for the inline-player variant, a
 * video container. Its layout is fixed at construction: initFromAttributes reads a bit mask from
 * the theme and builds only the info-area children it asks for, so absent text and badge fields
 * stay null and their setters do nothing. Selection drives dimming through updateSelectionState.
 * The main image fades in through fadeInMainImage, which works with the attach and detach
 * callbacks so the animation runs only while the card is in a window.
 */
package com.symerex.client.connect.tv.presenters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.presenters.BadgeView;

import app.tvcontroller.StringUtils;
import app.tvcontroller.CardViewStyleable;
import app.details.series.SeriesEpisodeDetailsFragment;
import app.recording.presenters.RecordKeyHandler;
import app.epg.widgets.KeyEventInterceptorHost;
import app.epg.widgets.KeyEventInterceptor;
import app.epg.widgets.SelectionDecorated;
import app.tv.inlineinfo.RowItemEventListener;
import app.dictionary.StringDictionary;

import java.util.Objects;

public class DraweeCardView extends BaseCardView implements SelectionDecorated, KeyEventInterceptorHost {

    public SimpleDraweeView mainImageView;
    /**
     * badgeImage, titleView, contentView and airTimeView stay null unless the theme mask creates
     * them; the air-time view is created only together with the content view.
     */
    public ImageView badgeImage;
    public TextView titleView;
    public TextView contentView;
    public TextView airTimeView;
    public TextView placeHolderInfo;
    public ViewGroup infoArea;
    public RelativeLayout container;
    public BadgeView badgeView;

    public ImageView selectionArrow;
    public ImageView selectionBorder;

    /**
     * Read from the theme only when the main image has a drawable at construction; otherwise it
     * stays false and the card never dims.
     */
    public boolean dimWhenUnselected;

    public boolean hasInfoArea;

    public boolean inlinePlayer;
    /**
     * Created only for inline-player cards that also have an info area.
     */
    public FrameLayout videoViewContainer;

    public ProgressBar playbackStatusProgressBar;

    public RowItemEventListener rowItemEventListener;

    public KeyEventInterceptor keyEventInterceptor;

    public boolean hasTitle;
    public boolean hasContent;
    public boolean noInfoArea;
    /**
     * Tracks window attachment so fadeInMainImage animates only while attached.
     */
    public boolean attached;
    /**
     * While true, hideInfoArea and showInfoArea leave the info area's visibility alone.
     */
    public boolean infoAreaLocked;

    public DraweeCardView(Context context, int themeResId, boolean isInlinePlayer) {
        // The theme wrapper makes the inflated layout pick up the card's theme.
        super(new ContextThemeWrapper(context, themeResId));
        // Must be set before initFromAttributes, which reads it to decide whether to add the video
        // container.
        inlinePlayer = isInlinePlayer;
        initFromAttributes(themeResId);
    }

    /**
     * Leaves inlinePlayer false, so no video container is built.
     */
    public DraweeCardView(Context context, int themeResId) {
        super(new ContextThemeWrapper(context, themeResId));
        initFromAttributes(themeResId);
    }

    public final void initFromAttributes(int themeResId) {
        if (getId() == View.NO_ID) {
            setId(R.id.cardview);
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Blocking descendant focus keeps the card itself as the single focus target.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.drawee_card_view, this);

        TypedArray cardTypeArr = getContext().obtainStyledAttributes(themeResId, CardViewStyleable.CARD_INFO);
        // Index 1 of CARD_INFO is a bit mask: 1 title, 2 content, 4 badge on the right, 8 badge on
        // the left (ignored when 4 is set), 0 no info area. For example 5 gives a title and a
        // right badge, 10 gives content and a left badge, and 12 gives only a right badge.
        int infoVisibility = cardTypeArr.getInt(1, 0);
        noInfoArea = infoVisibility == 0;
        hasTitle = (infoVisibility & 1) == 1;
        hasContent = (infoVisibility & 2) == 2;

        container = findViewById(R.id.container);
        badgeView = findViewById(R.id.badge_drawee_layout);
        playbackStatusProgressBar = findViewById(R.id.playback_status_progressbar);
        mainImageView = findViewById(R.id.main_image);
        placeHolderInfo = findViewById(R.id.image_placeholder_info);
        // if there's no image set at creation time, make sure we don't show it
        if (mainImageView.getDrawable() == null) {
            mainImageView.setVisibility(View.INVISIBLE);
        } else {
            // the theme may provide a background resource for the image
            TypedArray thumbArr = getContext().obtainStyledAttributes(themeResId, CardViewStyleable.CARD_IMAGE);
            // Index 0 of CARD_IMAGE is the image background resource; 0 means none, and the image
            // then takes the card's own background instead.
            int resourceId = thumbArr.getResourceId(0, 0);

            if (resourceId > 0) {
                // Clears the card background so only the image's themed background shows.
                setBackgroundColor(Color.TRANSPARENT);
                mainImageView.setBackgroundResource(resourceId);
            } else {
                mainImageView.setBackground(getBackground());
            }
            // Index 1 of CARD_IMAGE decides whether the card dims while not selected.
            dimWhenUnselected = thumbArr.getBoolean(1, false);
            thumbArr.recycle();
        }

        selectionArrow = findViewById(R.id.selection_arrow);
        selectionBorder = findViewById(R.id.selection_border);

        infoArea = findViewById(R.id.info_field);
        if (noInfoArea) {
            // Removes the info field from the layout and returns early, so the attributes are
            // recycled here because the shared recycle and the initial updateSelectionState below
            // are skipped.
            removeView(infoArea);
            infoArea = null;
            cardTypeArr.recycle();
            return;
        } else {
            boolean hasBadgeRight = (infoVisibility & 4) == 4;
            boolean hasBadgeLeft = !hasBadgeRight && (infoVisibility & 8) == 8;
            if (inlinePlayer){
                infoArea.setPadding(0,0,0,0);
                videoViewContainer = new FrameLayout(getContext());
                videoViewContainer.setId(R.id.inline_player_video_view);
                // The video box is the recently-watched card size scaled by 1.447 and truncated to
                // whole pixels, e.g. a 200 px width becomes 289 px.
                int width = (int) (getResources().getDimensionPixelSize(R.dimen.tv_recently_watched_card_width) * 1.447f);
                int height = (int) (getResources().getDimensionPixelSize(R.dimen.tv_recently_watched_card_height) * 1.447f);
                LinearLayout.LayoutParams videoViewLayoutParams = new LinearLayout.LayoutParams(width, height);
                videoViewLayoutParams.gravity = Gravity.TOP;
                videoViewContainer.setLayoutParams(videoViewLayoutParams);
                videoViewContainer.setBackgroundColor(getResources().getColor(R.color.mediaplayer_recentlywatched_background));

                // Index 0 puts the video ahead of the other container children; it starts GONE
                // until a caller shows it through getVideoViewContainer.
                container.addView(videoViewContainer, 0);
                videoViewContainer.setVisibility(View.GONE);
            }

            if (hasTitle) {
                // Inflating with attachToRoot false keeps the RelativeLayout params from the child
                // layout, which the rules below then edit.
                titleView =
                        (TextView) inflater.inflate(
                                R.layout.lb_image_card_view_themed_title, infoArea, false);
                infoArea.addView(titleView);
            }

            if (hasContent) {
                contentView =
                        (TextView) inflater.inflate(
                                R.layout.lb_image_card_view_themed_content, infoArea, false);
                infoArea.addView(contentView);
            }

            if (hasBadgeLeft || hasBadgeRight) {
                badgeImage =
                        (ImageView)
                                inflater.inflate(
                                        hasBadgeLeft
                                                ? R.layout.lb_image_card_view_themed_badge_left
                                                : R.layout.lb_image_card_view_themed_badge_right,
                                        infoArea,
                                        false);
                infoArea.addView(badgeImage);
            }

            // if we have just a title, make room for the badge
            if (hasTitle && !hasContent && badgeImage != null) {
                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                if (hasBadgeLeft) {
                    // A left badge places the title after it and a right badge before it, so the
                    // two do not overlap.
                    lp.addRule(RelativeLayout.END_OF, badgeImage.getId());
                } else {
                    lp.addRule(RelativeLayout.START_OF, badgeImage.getId());
                }
                titleView.setLayoutParams(lp);
            }

            // if we have no title, make room for the content
            if (hasContent) {
                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                if (!hasTitle) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }

                if (hasBadgeLeft) {
                    // With a left badge the content's start anchors are dropped and it is placed
                    // after the badge instead; badgeImage is non-null here because bit 8 winning
                    // always inflates it.
                    lp.removeRule(RelativeLayout.START_OF);
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
                    lp.addRule(RelativeLayout.END_OF, badgeImage.getId());
                }
                contentView.setLayoutParams(lp);
            }

            if (hasContent) {
                airTimeView = (TextView) inflater.inflate(R.layout.lb_image_card_view_themed_date_time, infoArea, false);
                infoArea.addView(airTimeView);
                // place the air time below the text
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) airTimeView.getLayoutParams();
                lp.addRule(RelativeLayout.BELOW, hasContent ? contentView.getId() : titleView.getId());
                airTimeView.setLayoutParams(lp);
            }

            // line the badge up with the bottom of the text fields.
            if (badgeImage != null) {
                RelativeLayout.LayoutParams lp =
                        (RelativeLayout.LayoutParams) badgeImage.getLayoutParams();
                if (hasContent) {
                    // Aligns to the content when present, otherwise to the title; with neither the
                    // badge keeps its layout defaults.
                    lp.addRule(RelativeLayout.ALIGN_BOTTOM, contentView.getId());
                } else if (hasTitle) {
                    lp.addRule(RelativeLayout.ALIGN_BOTTOM, titleView.getId());
                }
                badgeImage.setLayoutParams(lp);
            }
            // Index 0 of CARD_INFO may give an info-area background; when absent the layout's own
            // background stays.
            Drawable infoAreaBackground = cardTypeArr.getDrawable(0);
            if (infoAreaBackground != null) {
                setInfoAreaBackground(infoAreaBackground);
            }
            // A badge with no drawable is hidden until setBadgeImage supplies one.
            if (badgeImage != null && badgeImage.getDrawable() == null) {
                badgeImage.setVisibility(View.GONE);
            }
        }
        cardTypeArr.recycle();

        // Applies dimming right away for the card's initial selected state.
        updateSelectionState(isSelected());
    }

    public final SimpleDraweeView getMainImageView() {
        return mainImageView;
    }

    public Drawable getMainImage() {
        return mainImageView == null ? null : mainImageView.getDrawable();
    }

    public void setMainImage(Drawable drawable) {
        if (mainImageView == null) {
            return;
        }

        mainImageView.setImageDrawable(drawable);
        // Clearing cancels any running fade and resets alpha to 1 so a later fade starts from a
        // known state, and clears the Fresco URI as well as the drawable.
        if (drawable == null) {
            mainImageView.animate().cancel();
            mainImageView.setAlpha(1f);
            mainImageView.setVisibility(View.INVISIBLE);
            mainImageView.setImageURI((Uri) null);
        } else {
            mainImageView.setVisibility(View.VISIBLE);
            fadeInMainImage();
        }
    }

    public TextView getImagePlaceHolderInfo() {
        return placeHolderInfo;
    }

    public Drawable getInfoAreaBackground() {
        return infoArea != null ? infoArea.getBackground() : null;
    }

    public void setInfoAreaBackground(Drawable drawable) {
        if (infoArea != null) {
            infoArea.setBackground(drawable);
        }
    }

    public void setInfoAreaBackgroundColor(int color) {
        if (infoArea != null) {
            infoArea.setBackgroundColor(color);
        }
    }

    public CharSequence getTitleText() {
        return titleView == null ? null : titleView.getText();
    }

    public void setTitleText(CharSequence text) {
        if (titleView == null) {
            return;
        }
        // Null or empty text becomes an empty string.
        titleView.setText(StringUtils.isEmpty(text) ? "" : text);
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public CharSequence getContentText() {
        return contentView == null ? null : contentView.getText();
    }

    public void setContentText(CharSequence text) {
        if (contentView == null) {
            return;
        }
        contentView.setText(text);
    }

    public CharSequence getContentAirTimeText() {
        // Unlike the other text getters this returns an empty string, not null, when the card has
        // no air-time view.
        return airTimeView != null ? airTimeView.getText() : "";
    }

    public void setContentAirTimeText(CharSequence text) {
        if (airTimeView == null) {
            return;
        }
        airTimeView.setText(text);
    }

    public Drawable getBadgeImage() {
        return badgeImage == null ? null : badgeImage.getDrawable();
    }

    public void setBadgeImage(Drawable drawable) {
        if (badgeImage == null) {
            return;
        }
        badgeImage.setImageDrawable(drawable);
        // Visibility follows the drawable: a null badge is GONE and frees its space.
        if (drawable != null) {
            badgeImage.setVisibility(View.VISIBLE);
        } else {
            badgeImage.setVisibility(View.GONE);
        }
    }

    public FrameLayout getVideoViewContainer() {
        return this.videoViewContainer;
    }

    public ProgressBar getPlaybackStatusProgressBar() {
        return this.playbackStatusProgressBar;
    }

    public BadgeView getBadgeView() {
        return badgeView;
    }

    public void hideInfoArea(){
        // Does nothing while locked or when the card was built without an info area.
        if(infoArea != null && !infoAreaLocked) {
            infoArea.setVisibility(View.GONE);
        }
    }

    public void showInfoArea(){
        if(infoArea != null && !infoAreaLocked){
            infoArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes the main image size.
     *
     * @param widthPx the width in pixels.
     * @param heightPx the height in pixels .
     */
    public void setImageSize(int widthPx, int heightPx) {
        if (mainImageView == null) {
            return;
        }

        ViewGroup.LayoutParams lp = mainImageView.getLayoutParams();
        lp.width = widthPx;
        lp.height = heightPx;
        mainImageView.setLayoutParams(lp);

        ViewGroup.LayoutParams params;

        // The placeholder text is given exactly the image's size.
        params = placeHolderInfo.getLayoutParams();
        params.width = widthPx;
        params.height = heightPx;
        placeHolderInfo.setLayoutParams(params);

        // Only the info area's width follows the image; the selection border is resized only in
        // this branch, so cards without an info area keep its layout size.
        if (infoArea != null) {
            params = infoArea.getLayoutParams();
            params.width = widthPx;
            infoArea.setLayoutParams(params);

            params = selectionBorder.getLayoutParams();
            params.width = widthPx;
            params.height = heightPx;
            selectionBorder.setLayoutParams(params);
        }
    }


    /**
     * Changes the scale type of the main image view.
     *
     * @param scaleType the new scale type for the main image view.
     */
    public void setMainImageScaleType(ImageView.ScaleType scaleType) {
        if (mainImageView != null) {
            mainImageView.setScaleType(scaleType);
        }
    }

    /**
     * Changes the AdjustViewBounds property of the main image view.
     *
     * @param adjustBounds the new value for the AdjustViewBounds property.
     */
    public void setMainImageAdjustViewBounds(boolean adjustBounds) {
        if (mainImageView != null) {
            mainImageView.setAdjustViewBounds(adjustBounds);
        }
    }

    public void setImagePlaceHolderInfo(String info) {
        placeHolderInfo.setVisibility(VISIBLE);
        placeHolderInfo.setText(info);
        // Compares with the localized see-more title; an exact match gets the see-more style and
        // any other text the overlay style.
        if(StringDictionary.getInstance().getText(R.string.module_see_more_title).equals(info)) {
            placeHolderInfo.setTextAppearance(getContext(), R.style.SeeMoreText);
        } else {
            placeHolderInfo.setTextAppearance(getContext(), R.style.PlaceHolderImageOverlayTextStyle);
        }
    }

    /** Redraws the card after its type or content changed, keeping its selection marks in step. */
    public void refresh() {
        // Re-applies dimming from the current selected flag before the redraw.
        updateSelectionState(isSelected());
        invalidate();
    }

    public void setHasInfoArea(boolean hasInfoArea){
        this.hasInfoArea = hasInfoArea;
    }

    public void setRowItemEventListener(RowItemEventListener rowItemEventListener){
        this.rowItemEventListener = rowItemEventListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // An alpha of 0 means a fade was requested while detached, since fadeInMainImage only
        // hides the image then; the fade runs now that the card is attached.
        if (mainImageView.getAlpha() == 0f) {
            fadeInMainImage();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        // Cancel so we don't try animating offscreen views
        mainImageView.animate().cancel();
        // Full alpha keeps a cancelled fade from leaving the image invisible, and
        // onAttachedToWindow then does not fade it again.
        mainImageView.setAlpha(1.0f);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The interceptor sees keys first; a true result from handleKey consumes the event before
        // the card's normal dispatch.
        return (keyEventInterceptor != null && ((RecordKeyHandler)keyEventInterceptor).handleKey(event)) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Passes the focus change on so the badge can update along with the card.
        badgeView.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets alpha changes draw the card directly without an offscreen layer.
        return false;
    }

    public final void fadeInMainImage() {
        // Hides the image first; when detached it stays at alpha 0 until onAttachedToWindow starts
        // the fade.
        mainImageView.setAlpha(0f);
        if (attached) {
            mainImageView.animate().alpha(1f).setDuration(
                    mainImageView.getResources().getInteger(R.integer.tv_fade_in_delay));
        }
    }

    public final void updateSelectionState(boolean isSelected) {
        // With dimWhenUnselected true, unselecting clears the background and makes the info area
        // INVISIBLE, keeping its space; selecting shows it again but does not restore the
        // background. With the flag false this method always sets the info area visible.
        if (!isSelected && dimWhenUnselected) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        if (infoArea != null) {
            infoArea.setVisibility(isSelected || !dimWhenUnselected
                    ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void hideSelection() {
        selectionArrow.setVisibility(View.GONE);
        selectionBorder.setVisibility(View.GONE);
        // Undoes the progress-bar lift from showSelection; the arrow's offset is left as it is.
        playbackStatusProgressBar.setTranslationY(0);
    }

    @Override
    public void showSelection() {
        selectionArrow.setVisibility(View.VISIBLE);
        selectionBorder.setVisibility(View.VISIBLE);
        // Lifts the progress bar 10 px while selected, and lifts the arrow 8 px only when the
        // progress bar is showing, otherwise resetting it.
        playbackStatusProgressBar.setTranslationY(-10f);
        if (playbackStatusProgressBar.getVisibility() == View.VISIBLE) {
            selectionArrow.setTranslationY(-8f);
        } else {
            selectionArrow.setTranslationY(0);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Keeps dimming in step with each selection change.
        updateSelectionState(selected);
        if(rowItemEventListener != null && selected){
            getTag();
            Objects.requireNonNull((SeriesEpisodeDetailsFragment) rowItemEventListener);
        }
    }

    @Override
    public void setKeyEventInterceptor(KeyEventInterceptor keyEventInterceptor) {
        // Null turns interception off; a non-null interceptor must be a RecordKeyHandler for the
        // cast in dispatchKeyEvent.
        this.keyEventInterceptor = keyEventInterceptor;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyEventInterceptor != null) {
            Objects.requireNonNull(keyEventInterceptor);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyEventInterceptor != null) {
            Objects.requireNonNull(keyEventInterceptor);
        }
        return super.onKeyUp(keyCode, event);
    }
}
