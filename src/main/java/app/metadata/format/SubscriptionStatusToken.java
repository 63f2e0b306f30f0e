/*
 * Gives a subscription status text for offer content, based on its vending offer's purchase state.
 * Non-offer content yields null. Offer content without a vending offer yields an empty string.
 */
package app.metadata.format;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.util.metadata.TokenTranslationMaps;
import com.symerex.client.vending.VendingManager;

import app.dictionary.StringDictionary;
import app.vending.OfferStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public final class SubscriptionStatusToken implements TokenTranslationMaps.ContentTranslator {

	public static final SubscriptionStatusToken instance = new SubscriptionStatusToken();

	@Override
	public String call(ContentData t) {
		ContentData content = (ContentData) t;
		String status = null;
		
		if (ContentData.Type.OFFER == content.type) {
			OfferStatus offer = content.getVendingOffer();
			if (offer != null) {
				// cases follow the ordinals of the purchase state
				switch (offer.getPurchaseState().ordinal()) {
					// Ordinals 0, 2, 5, 6 and 7 share the subscribed text, while 1 and 4 share the
					// not-in-package text.
					case 0:
					case 2:
					case 5:
					case 6:
					case 7:
						status = StringDictionary.getInstance().getText(R.string.subscribed_text);
						break;
					case 1:
					case 4:
						status = StringDictionary.getInstance().getText(R.string.metadata_format_not_in_package);
						break;
					case 3:
						Objects.requireNonNull(VendingManager.getInstance());
						// The date placed in the availability text is the current device date in
						// the default time zone, formatted as MM/dd/yyyy.
						Date date = new Date();
						String formattedDate = new SimpleDateFormat("MM/dd/yyyy").format(date);
						status = StringDictionary.getInstance().getFormattedText(R.string.metadata_format_avail_next_billing_date, formattedDate);
						break;
					default:
						status = "";
						break;
				}				
			} else {
				status = "";
			}
		}

		return status;
	}

}
