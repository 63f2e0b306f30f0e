/*
 * Presents ContentData items as DraweeCardView cards in a leanback row, with settings copied once
 * from a CardPresenterConfig. onCreateViewHolder builds the card and sets up its focus behaviour
 * or its compact layout. onBindViewHolder fills in the text, the placeholder, the accessibility
 * description, the info area, the image and the Record key handling. onBindViewHolder also stores
 * the item on the CardViewHolder. onViewAttachedToWindow later reads that stored item to subscribe
 * to badge updates, and onViewDetachedFromWindow cancels animations and ends that subscription.
 */
package app.tv.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.presenters.BadgeView;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import app.tvcontroller.StringUtils;
import app.recording.presenters.RecordKeyHandler;
import app.recording.presenters.RecordingPresenterFactory;
import app.di.AppComponent2;
import app.guide.ui.ContentUtils;
import app.metadata.format.MetadataFormatter;
import app.content.util.ServiceLocator;
import app.ui.badges.BadgeBinder;

import rx.Subscription;

public class CardPresenter extends Presenter {

    public RecordingPresenterFactory keyEventInterceptor;
    public CardHelper helper = new CardHelper();
    public BadgeBinder badgeBinder = new BadgeBinder();
    public int cardStyle;
    public int cardType;
    public boolean showBadge = false;
    public boolean showProgress = false;
    public boolean compact = false;

    public CardPresenter(CardPresenterConfig config) {
        this.cardStyle = config.cardStyle;
        this.cardType = config.cardType;
        this.keyEventInterceptor = config.keyEventInterceptor;
        this.showBadge = config.showBadge;
        this.showProgress = config.showProgress;
        this.compact = config.compact;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The card is built with the application context rather than the parent's own context.
        Context ctx = parent.getContext().getApplicationContext();
        DraweeCardView cardView = new DraweeCardView(ctx, cardType);

        configureView(cardView);

        return new CardViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        // The item must be a ContentData and the holder a CardViewHolder, or these casts throw
        // ClassCastException.
        final ContentData contentData = (ContentData)item;
        // The content is also stored on the holder, because onViewAttachedToWindow needs it later
        // to bind badges.
        final DraweeCardView cardView = (DraweeCardView) ((CardViewHolder) viewHolder).view;
        ((CardViewHolder) viewHolder).contentData = contentData;

        CardHelper.TextInfo textInfo = helper.getTextInfoForContentData(contentData, this.cardStyle);

        // card style 2 shows no subtitle or air time, card style 6 shows episode info
        boolean showSubtitle = !TextUtils.isEmpty(textInfo.content) && (2 != cardStyle);
        boolean showAirTime = !TextUtils.isEmpty(textInfo.airTime) && (2 != cardStyle);
        boolean showEpisodeInfo = (6 == cardStyle);

        // first, set all text
        if (showEpisodeInfo) {
            // For style 6 the helper's title is replaced by the episode number and title,
            // formatted from this template.
            String cardName = MetadataFormatter.format(contentData, "{episode_num}. {title}");
            textInfo.title = cardName;
        } else if (TextUtils.isEmpty(textInfo.title)) {
            // Falls back to the content's own title when the helper gave none.
            textInfo.title = contentData.title;
        }

        // The language code is added with no separator after any fallback, so every title carries
        // it, including the title used as a placeholder below.
        textInfo.title = textInfo.title + ContentUtils.getLanguageCode(contentData);
        cardView.setTitleText(textInfo.title);

        // Setting an empty string, rather than skipping the call, clears text left over on a
        // recycled card.
        cardView.setContentText(showSubtitle ? textInfo.content : "");
        cardView.setContentAirTimeText(showAirTime ? textInfo.airTime : "");

         // Next, set the image placeholder based on card style
        if (showEpisodeInfo) {
            // Style 6 uses the localized name as the placeholder, not the episode-style title set
            // above.
            String imagePlaceholderInfo = contentData.getLocalizedName();
            cardView.setImagePlaceHolderInfo(imagePlaceholderInfo);
        } else {
            String imagePlaceholderInfo = !TextUtils.isEmpty(textInfo.placeholder) ? textInfo.placeholder : textInfo.title;
            cardView.setImagePlaceHolderInfo(imagePlaceholderInfo);
        }

        // Set content description for an item, this gets overridden in some cases
        ServiceLocator loc = AppManager.coreController;
        // When logged in, the description joins the title, then the year for movies or the season
        // and episode plus title otherwise (this part is skipped for style 2), then the air time.
        // Every "-" in the air time is replaced by the localized accessibility_to string.
        if( loc.getLoginComponent().isLoggedIn()) {
            StringBuilder titleBuilder = new StringBuilder();
            if (2 != cardStyle) {
                String words = StringUtils.isMovie(contentData)? MetadataFormatter.format(contentData, "{year}")
                        : MetadataFormatter.format(contentData, "{season_and_episode_accessibility} - {title}");
                titleBuilder.append(words);
            }
            String contentDescription = StringUtils.join(cardView.getTitleText(),
                    titleBuilder.toString(),
                    cardView.getContentAirTimeText().toString().replace("-",((AppComponent2.ApiComponent)AppManager.dependencies).getSharedStore().getText(R.string.accessibility_to)));
            cardView.setContentDescription(contentDescription);
        } else {
            if (contentData.type != null) {
                // When logged out, the description is an identifier chosen by the position of the
                // type in its enum. A null type falls back to contentId.
                switch (contentData.type.ordinal()) {
                    case 6:
                        // This branch reads contentData.recording, so it needs recording to be set
                        // for items in this position.
                        cardView.setContentDescription(contentData.recording.program_id);
                        break;
                    case 7:
                        cardView.setContentDescription(contentData.imageUrl);
                        break;
                    default:
                        cardView.setContentDescription(contentData.contentId);
                        break;
                }
            } else {
                cardView.setContentDescription(contentData.contentId);
            }
        }

        // Prefix the content description when badges are shown
        if (showBadge && AppManager.coreController.getLoginComponent().isLoggedIn()) {
            // The literal "{}" is put in front of whatever description was set above, only when
            // badges are on and the user is logged in.
            StringBuilder titleBuilder = new StringBuilder("{}").append(cardView.getContentDescription());
            cardView.setContentDescription(titleBuilder.toString());
        }

        //Start the card refresh
        cardView.setCardType(2);
        // This refresh runs with card type 2. A card that passes validate is switched to type 1
        // only after the refresh.
        cardView.refresh();


        //  Hide the info area for feature cards, and for channels unless the feature flag is on
        boolean isChannelType = (contentData.type == ContentData.Type.CHANNEL);
        boolean isFeatureCard = (cardStyle == 7);
        // Feature cards (style 7) never get an info area. Channel cards get one only when the
        // feature flag is on. For example, a style 3 channel card with the flag off gets none.
        cardView.setHasInfoArea(!isFeatureCard && (FeatureFlags.isEnabled() || !isChannelType));

        // Hide and show info area depending on the focus state
        if (isChannelType || !cardView.hasFocus()) {
            // Channel cards always start with the info area hidden. Other cards show it only if
            // they already have focus, which covers a recycled card bound while focused.
            cardView.hideInfoArea();
        } else {
            cardView.showInfoArea();
        }

        if (validate(contentData)) {
            // validate is true only when name, images and refType are all present.
            cardView.setCardType(1);
        }

        SimpleDraweeView imageView = cardView.getMainImageView();

        // The image is bound after the text and card type are set.
        helper.bindImage(contentData, cardView, imageView, cardStyle);
        // Interject default handling with Record button behavior
        if( keyEventInterceptor != null ) {
            // Record key interception is installed only when the config supplied a
            // RecordingPresenterFactory.
            CardVisibilityCallback callback = new CardVisibilityCallback(
                    CardPresenter.this, contentData, cardView);
            cardView.setKeyEventInterceptor(new RecordKeyHandler(keyEventInterceptor, contentData, callback));
        }

    }

    /**
     * Override this to customize the card view's focus change action
     * @param cardView The card view to confgure
     */
    public void configureView(DraweeCardView cardView) {
        // Runs once per created card. Compact cards get a fixed layout and no focus listener.
        // Other cards start with the info area hidden and let CardFocusListener react to focus
        // changes.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);

        if( compact ) {
            cardView.contentView.setVisibility(View.GONE);
            cardView.airTimeView.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = cardView.infoArea.getLayoutParams();
            // The compact info area height comes from tv_info_area_height_compact, and
            // infoAreaLocked is then set on the card.
            params.height = cardView.getResources().getDimensionPixelSize(R.dimen.tv_info_area_height_compact);
            cardView.infoArea.setLayoutParams(params);
            cardView.infoAreaLocked = true;
        } else {
            cardView.hideInfoArea();
            CardFocusListener focusListener = new CardFocusListener(cardView);
            cardView.setOnFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        // The content stored on the holder during bind is used here, so a view must be bound
        // before it is attached.
        CardViewHolder cardHolder = (CardViewHolder) holder;
        bindBadgeUpdates(cardHolder.contentData, (DraweeCardView) cardHolder.view);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Running animations are cancelled before the badge subscription is dropped.
        cancelAnimationsRecursive(holder.view);

        DraweeCardView draweeCardView = (DraweeCardView) holder.view;
        BadgeView badgeView = draweeCardView.getBadgeView();
        Subscription badgeSubscription = badgeView.badgeUpdateSubscription;
        // The null check covers cards that never subscribed, for example when showBadge is false.
        // Clearing the field lets the next attach store a new subscription.
        if (badgeSubscription != null) {
            badgeSubscription.unsubscribe();
        }
        badgeView.badgeUpdateSubscription = null;
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    public void bindBadgeUpdates(ContentData contentData, DraweeCardView cardView) {
        // With badges off, nothing is subscribed and the badge view is left as it is.
        if (showBadge) {

            // bind badge
            Subscription badgeSubscription = badgeBinder.bindBadges(cardView.getBadgeView(),
                    cardView.getPlaybackStatusProgressBar(), contentData, showProgress, cardView);
            cardView.getBadgeView().setBadgeUpdateSubscription(badgeSubscription);
        }
    }

    /**
     * to check if required data for a card is present or not
     * @param data the content to check
     * @return true if valid
     */
    protected boolean validate(ContentData data) {
        // Returns false if any one of name, images or refType is empty, and true only when all
        // three have content.
        return StringUtils.isEmpty(data.name)
                || StringUtils.isEmpty(data.getImages())
                || StringUtils.isEmpty(data.refType)
                ? false
                : true;
    }

    public class CardViewHolder extends ViewHolder {
        /**
         * Set in onBindViewHolder and read in onViewAttachedToWindow.
         */
        public ContentData contentData;

        public CardViewHolder(View view) {
            super(view);
        }
    }
}
