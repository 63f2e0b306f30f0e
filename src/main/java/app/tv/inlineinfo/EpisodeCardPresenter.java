/*
 * Presents episode cards on top of CardPresenter with a compact episode style. Binding runs the
 * base bind first, then adjusts the card. With no image source at all, it switches to a small,
 * undimmed placeholder tile; otherwise it stores the formatted description as the view's tag.
 * configureView attaches rowItemListener before the base configuration runs.
 */
package app.tv.inlineinfo;

import android.content.res.Resources;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.tv.presenters.DraweeCardView;

import app.tvcontroller.StringUtils;
import app.recording.presenters.RecordingPresenterFactory;
import app.metadata.format.MetadataFormatter;
import app.tv.cards.CardPresenter;
import app.tv.cards.CardPresenterConfig;

import androidx.leanback.widget.Presenter;

public class EpisodeCardPresenter extends CardPresenter {
    public RowItemEventListener rowItemListener;

    public EpisodeCardPresenter(RecordingPresenterFactory recordingFactory) {
        super(buildConfig(recordingFactory));
    }

    /**
     * The config is built in a static method because the argument to super cannot use the instance
     * being constructed.
     */
    private static CardPresenterConfig buildConfig(RecordingPresenterFactory recordingHelper) {
        CardPresenterConfig config = new CardPresenterConfig(6);
        config.cardType = R.style.EpisodeImageCardView;
        config.setPresenterFactory(recordingHelper);
        config.compact = true;
        return config;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // The base bind runs first, so the image and tag changes below override what it set.
        super.onBindViewHolder(viewHolder, item);

        Resources res = viewHolder.view.getResources();
        ContentData contentData = (ContentData) item;
        DraweeCardView cardView = (DraweeCardView) viewHolder.view;

        SimpleDraweeView mainImage = cardView.getMainImageView();
        GenericDraweeHierarchy deferredHierarchy = mainImage.getHierarchy();

        int placeholderWidth = res.getDimensionPixelSize(R.dimen.tv_tile_small_width);
        int placeholderHeight = res.getDimensionPixelSize(R.dimen.tv_tile_small_height);

        // Unlike the recently watched cards, a poster image also counts here, so the
        // placeholder is used only when all three image sources are empty.
        boolean usePlaceholderImage = StringUtils.isEmpty(contentData.imageUrl)
                && StringUtils.isEmpty(contentData.getImages())
                && app.content.util.ContentUtils.getImageByType("poster", contentData) == null;

        // With no image, the card becomes a small tile: card type 1, transparent backgrounds (ARGB
        // 0), no dimming when unselected, and no placeholder image. The selected state is then set
        // again to its current value with dimming turned off.
        if (usePlaceholderImage) {
            cardView.setCardType(1);
            cardView.setBackgroundColor(0);
            cardView.setImageSize(placeholderWidth, placeholderHeight);
            cardView.dimWhenUnselected = false;
            cardView.setSelected(cardView.isSelected());
            mainImage.setBackgroundColor(0);
            deferredHierarchy.setPlaceholderImage(null);
        } else {
            // Bind metadata
            // Set item description as tag for card view.
            cardView.setTag(MetadataFormatter.format(contentData, "{description}"));
        }
    }

    @Override
    public void configureView(DraweeCardView cardView) {
        // The listener value at call time is attached, so assigning rowItemListener later does not
        // reach cards that are already configured.
        cardView.setRowItemEventListener(rowItemListener);

        super.configureView(cardView);
    }
}
