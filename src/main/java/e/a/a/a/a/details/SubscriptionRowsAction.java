/*
 * Rebuilds the owner's rows from its ContentSection: loadedContent becomes the playable row and
 * pendingContent the subscription-required row, each added through showOverlay.
 */
package e.a.a.a.a.details;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.recording.seasons.ContentSection;
import app.client.connect.android.core.util.SubscriptionUtils;
import app.dictionary.StringDictionary;
import app.tvcontroller.StringUtils;

import java.util.List;

/**
 * Clears the rows and adds the subscribed and the subscription-required content rows again.
 */
public final class SubscriptionRowsAction implements rx.functions.Action0 {

    public final ContentRowsFragment owner;

    public SubscriptionRowsAction(ContentRowsFragment owner) {
        this.owner = owner;
    }

    @Override public final void call() {
        final ContentRowsFragment owner = this.owner;
        ContentSection row = owner.sections;
        List<ContentData> playable = row.loadedContent;
        List<ContentData> subscribable = row.pendingContent;
        // Clearing first keeps repeated calls from stacking duplicate rows.
        if (owner.rowsAdapter.size() > 0) {
            // Remove the current rows
            owner.rowsAdapter.clear();
        }
        // Add the subscribed and the subscription-required rows
        StringDictionary dictionary = StringDictionary.getInstance();
        boolean userSubscribed = true;
        // userSubscribed stays true when there is no playable content, so the subscription check
        // runs only if that list has items. The playable row gets the subscribed caption only when
        // the user is subscribed and pending content also exists; otherwise its title is empty.
        if (StringUtils.isNotEmpty(playable)) {
            userSubscribed = SubscriptionUtils.isUserSubscribed();
            String text = userSubscribed && StringUtils.isNotEmpty(subscribable) ?
                    dictionary.getString(R.string.subscribed_text) : "";
            owner.showOverlay(text, "", playable);
        }
        // For example, an empty playable list with pending content adds only this row. Playable
        // content with a false subscription check adds only the playable row.
        if (StringUtils.isNotEmpty(subscribable) && userSubscribed) {
            owner.showOverlay(dictionary.getString(R.string.subscription_required_text),
                    dictionary.getString(R.string.subscription_required_subtitle), subscribable);
        }
    }
}
