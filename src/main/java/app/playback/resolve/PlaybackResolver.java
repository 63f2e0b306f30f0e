package app.playback.resolve;

import android.app.Activity;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.playflow.PlaybackResolverException;
import com.symerex.client.vending.VendingManager;

import media.player.PlaybackStartState;

/**
 * The last check before a content's playback starts: an on-demand item sold under SKUs plays only
 * when one of them is an offer the account holds.
 */
public class PlaybackResolver {
    public rx.Completable resolve(Activity activity, PlaybackStartState state, boolean checkPurchase) {
        return rx.Completable.defer(() -> {
            ContentData content = state.contentData;
            if (checkPurchase && content.vodData != null && content.vodData.sku_ids != null
                    && !content.vodData.sku_ids.isEmpty()
                    && VendingManager.getInstance().findEligibleOffer(content.vodData.sku_ids) == null) {
                return rx.Completable.error(new PlaybackResolverException(PlaybackResolverException.PURCHASE_REQUIRED, content));
            }
            return rx.Completable.complete();
        });
    }
}
