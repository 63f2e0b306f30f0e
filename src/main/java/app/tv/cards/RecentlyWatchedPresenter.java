/*
 * Builds and binds recently watched content cards for a Leanback row. onCreateViewHolder reads the
 * card sizes and placeholder from resources into presenter fields that every card then shares.
 * onBindViewHolder loads the card image, sets the title and content text through updateCardText,
 * and attaches a record key handler and a focus listener. That focus listener's animation callback
 * grows or shrinks the image. For one content kind the text comes from an asynchronous guide
 * lookup, whose Subscription is kept on the view holder and cancelled in onUnbindViewHolder.
 * getTitle and getSubtitle choose text from the content's category list.
 */
package app.tv.cards;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.FrescoImage;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import app.tvcontroller.StringUtils;
import app.recording.presenters.RecordKeyHandler;
import app.recording.presenters.RecordingPresenterFactory;
import e.a.a.a.a.playback.FocusHelper;
import app.guide.ui.ContentUtils;
import app.guide.ui.ExpandableTextListener;
import app.text.CollectionUtils;
import app.metadata.format.MetadataFormatter;
import app.util.TimeUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.List;

import rx.schedulers.Schedulers;

import androidx.leanback.widget.Presenter;

/**
 * Presents the recently watched content cards.
 */
public class RecentlyWatchedPresenter extends Presenter {
    public static final String TAG = "u";

    /**
     * The resting and focused card sizes are rewritten on every onCreateViewHolder call and are
     * shared by all holders this presenter binds.
     */
    public int cardHeight;
    public int cardWidth;
    public int focusedWidth;
    public int focusedHeight;

    /**
     * Placeholder drawable reused by each bind; onCreateViewHolder reloads it.
     */
    public Drawable placeholderDrawable;

    /**
     * When non-null, it is released for the unbound card and cleared on the first unbind, so later
     * unbinds skip it.
     */
    public FocusHelper focusHelper;

    /**
     * Passed into each card's RecordKeyHandler on bind.
     */
    public RecordingPresenterFactory keyEventHandler;

    public RecentlyWatchedPresenter(RecordingPresenterFactory recordingFactory) {
        super();
        keyEventHandler = recordingFactory;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        Resources res = parent.getResources();

        placeholderDrawable = res.getDrawable(R.drawable.placeholder_landscape);
        cardWidth = res.getDimensionPixelSize(R.dimen.tv_recently_watched_card_width);
        cardHeight = res.getDimensionPixelSize(R.dimen.tv_recently_watched_card_height);
        // The focused size is the resting size times 1.447, truncated: a 200 px wide card gives
        // (int) 289.4 = 289 px.
        focusedWidth = (int) (cardWidth * 1.447f);
        focusedHeight = (int) (cardHeight * 1.447f);

        DraweeCardView cardView = new DraweeCardView(context, R.style.RecentlyWatchedImageCardView, true);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        RelativeLayout container = cardView.getContainer();
        // The container height is fixed at the focused height, so growing the image on focus does
        // not change the card's outer height; the width follows the content.
        container.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        container.getLayoutParams().height = focusedHeight;
        container.setGravity(Gravity.CENTER);

        return new RecentlyWatchedViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final Object item) {
        final ContentData contentData = (ContentData) item;
        final RecentlyWatchedViewHolder mediaDataViewHolder = (RecentlyWatchedViewHolder) holder;
        final DraweeCardView cardView = (DraweeCardView) holder.view;

        // The placeholder is used only when both imageUrl and the image list are empty.
        boolean usePlaceholderImage = StringUtils.isEmpty(contentData.imageUrl)
                    && StringUtils.isEmpty(contentData.getImages());
        SimpleDraweeView mainImage = cardView.getMainImageView();
        GenericDraweeHierarchy deferredHierarchy = mainImage.getHierarchy();
        // With no image, the content title is shown as placeholder text over the local landscape
        // placeholder at the resting size.
        if (usePlaceholderImage) {
            cardView.setImageSize(cardWidth, cardHeight);
            cardView.setImagePlaceHolderInfo(contentData.title);
            mainImage.setImageResource(R.drawable.placeholder_landscape);
        } else {
            // Channel logos get 30 px padding and FIT_CENTER so the whole logo shows; other
            // content fills the card with CENTER_CROP. Padding is set both ways, so a view
            // recycled from a channel card gets its padding reset to 0.
            int padding = contentData.type == ContentData.Type.CHANNEL ? 30 : 0;
            mainImage.setPadding(padding, padding, padding, padding);
            deferredHierarchy.setActualImageScaleType(
                    contentData.type != ContentData.Type.CHANNEL
                            ? ScalingUtils.ScaleType.CENTER_CROP
                            : ScalingUtils.ScaleType.FIT_CENTER);
            cardView.setImageSize(cardWidth, cardHeight);
            deferredHierarchy.setPlaceholderImage(placeholderDrawable,
                    contentData.type != ContentData.Type.CHANNEL
                            ? ScalingUtils.ScaleType.CENTER_CROP
                            : ScalingUtils.ScaleType.FIT_CENTER);
            // The series title is used as the placeholder text while the thumbnail loads.
            cardView.setImagePlaceHolderInfo(contentData.getSeriesTitle());
            FrescoImage.Builder imageBuilder = new FrescoImage.Builder(mainImage);
            imageBuilder.setSizeFromResources(R.integer.tv_recently_watched_item_image_width,
                    R.integer.tv_recently_watched_item_image_height);
            // Requests the content's thumbnail image at the size given by the two integer
            // resources.
            FrescoImage.Builder contentImageBuilder = imageBuilder.setFromContent(contentData, "thumbnail", true);
            contentImageBuilder.controllerListener = new ExpandableTextListener(cardView.getImagePlaceHolderInfo(), false);
            contentImageBuilder.apply();
        }

        updateCardText(mediaDataViewHolder, cardView, contentData);
        // Each bind installs a fresh interceptor bound to this item, replacing the one left by the
        // card's previous item.
        cardView.setKeyEventInterceptor(new RecordKeyHandler(keyEventHandler, contentData, null));

        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            // Focus is checked when the animation ends, not when it starts, so if focus moved
            // during the animation the final size and info area still match the card's current
            // state.
            public void onAnimationEnd(Animation animation) {
                if (cardView.hasFocus()) {
                    cardView.setImageSize(focusedWidth, focusedHeight);
                    cardView.showInfoArea();
                } else {
                    cardView.setImageSize(cardWidth, cardHeight);
                    cardView.hideInfoArea();
                }
            }
            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
            }
        };

        cardView.setOnFocusChangeListener(new CardFocusChangeListener(this, animationListener,
                mediaDataViewHolder, cardView, contentData));
    }

    public final void updateCardText(final RecentlyWatchedViewHolder mediaDataViewHolder,
                                final DraweeCardView cardView, final ContentData contentData) {
        // Setting card title text
        String title = contentData.title;
        // Setting card content text
        String contentText = "";

        // The branches key on the enum's ordinal, so reordering ContentData.Type constants changes
        // which branch runs for each type.
        switch (contentData.type.ordinal()) {
            // Ordinal 2 leaves the title and the empty content text for now; CardProgramDataAction
            // gets the program on the main thread. The Subscription is kept on the holder so
            // unbind can cancel it. channelInfo must be non-null for this type.
            case 2:
                // Fetching the program data for this content
                mediaDataViewHolder.subscription = AppManager.coreController.getGuideRepository()
                        .getProgramAtTime(contentData.channelInfo.channelId, TimeUtils.serverTimeSeconds())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        // Without a program the card keeps its channel text.
                        .subscribe(new CardProgramDataAction(this, cardView, contentData), throwable -> { });
                break;
            // Ordinal 3 takes its text from the category rules in getTitle and getSubtitle. A
            // movie category with program data then swaps the content text for the program year.
            case 3:
                title = getTitle(contentData);
                contentText = getSubtitle(contentData);
                List<String> categories = contentData.getCategories();
                if (categories != null) {
                    if (contentData.programData != null
                            && (categories.contains("movies"))) {
                        // The guard above makes program non-null here, so the program year is
                        // always used and the formatted year is never reached.
                        contentText = contentData.programData != null?contentData.programData.year:MetadataFormatter.format(contentData, "{year}");
                    }
                }
                break;
            case 4:
                // Ordinal 4 movies keep the plain title and show the VOD year, or empty text if
                // vodData is null. Other kinds use the series title and category subtitle.
                if ( contentData.contentKind == ContentData.ContentType.MOVIE ) {
                    if (contentData.vodData != null) {
                        contentText = contentData.vodData.year;
                    }
                } else {
                    title = contentData.getSeriesTitle();
                    contentText = getSubtitle(contentData);
                }
                break;
            case 5:
            case 7:
                // Ordinals 5 and 7 switch to the series title only when it is non-empty. The
                // content text is the subtitle field as stored.
                if (StringUtils.isNotEmpty(contentData.getSeriesTitle())) {
                    title = contentData.getSeriesTitle();
                }
                contentText = contentData.subtitle;
                break;
            case 6:
                // Here the movie check ignores case, while getSubtitle matches exactly. With
                // categories ["Movies"] the title stays the content title and getSubtitle returns
                // "" because no lowercase category matches. Both branches use getSubtitle; only
                // the title differs.
                if (contentData.getCategories() != null && ContentUtils.containsIgnoreCase("movies", contentData.getCategories())) {
                    contentText = getSubtitle(contentData);
                } else {
                    title = contentData.getSeriesTitle();
                    contentText = getSubtitle(contentData);
                }
                break;
            default:
                break;
        }

        //Setting Language Code
        final StringBuilder builder = CollectionUtils.newBuilderWith(title);
        // The language code is appended as returned, with no separator added here, and it becomes
        // part of the title used for the description below.
        final String languageCode = ContentUtils.getLanguageCode(contentData);

        builder.append(languageCode);
        title = builder.toString();
        // set card text
        cardView.setTitleText(title);
        cardView.setContentText(contentText);
        // set card description
        String description = ((contentData.contentKind == ContentData.ContentType.MOVIE)
                ? MetadataFormatter.format(contentData, "{year}")
                : MetadataFormatter.format(contentData, "{season_and_episode_accessibility} - {title}"));
        // If the formatted description equals the title (ignoring case), only the title is read.
        // Otherwise both are joined with a space: title "Drama" and description "Season 1 Episode
        // 2 - Pilot" give "Drama Season 1 Episode 2 - Pilot".
        if (!title.equalsIgnoreCase(description)) {
            description = CollectionUtils.concatThreeStringsPlain(title, " ", description);
        } else {
            description = title;
        }
        cardView.setContentDescription(description);
    }

    /**
     * The categories are checked in order and matched exactly: "movies" wins and returns the year;
     * otherwise "sports", "news" or "tv" return season/episode and title. A null list or no match
     * gives "".
     */
    public final String getSubtitle(final ContentData contentData) {
        List<String> categories = contentData.getCategories();
        if(categories != null) {
            if (categories.contains("movies")){
                return MetadataFormatter.format(contentData, "{year}");
            } else if (categories.contains("sports") ||
                    categories.contains("news") ||
                    categories.contains("tv")) {
                return MetadataFormatter.format(contentData, "{season_and_episode} - {title}");
            }
        }

        return "";
    }

    /**
     * Sports and news content always uses the series title, even if it is empty. For tv content
     * the series title is used only when it is non-empty; everything else falls back to the
     * content title. Example: ["tv"] with an empty series title returns the content title.
     */
    public final String getTitle(final ContentData contentData) {
        List<String> categories = contentData.getCategories();
        if(categories != null
                && (categories.contains("sports") || categories.contains("news")
                || (categories.contains("tv") && StringUtils.isNotEmpty(contentData.getSeriesTitle())))) {
            return contentData.getSeriesTitle();
        }

        return contentData.title;
    }

    @Override
    public void onUnbindViewHolder(ViewHolder holder) {
        if( focusHelper != null) {
            focusHelper.release((DraweeCardView) holder.view);
            focusHelper = null;
        }

        RecentlyWatchedViewHolder recentlyWatchedViewHolder = (RecentlyWatchedViewHolder) holder;
        // Cancelling the pending guide lookup stops a late program result from writing text into a
        // card that has since been rebound to another item.
        if (recentlyWatchedViewHolder.subscription != null) {
            recentlyWatchedViewHolder.subscription.unsubscribe();
            recentlyWatchedViewHolder.subscription = null;
        }
    }

    /**
     * Carries the Subscription of the card's pending guide lookup, or null when none is pending.
     */
    public static class RecentlyWatchedViewHolder extends Presenter.ViewHolder {
        public Subscription subscription;

        public RecentlyWatchedViewHolder(View view) {
            super(view);
        }
    }
}
