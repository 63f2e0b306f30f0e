/*
 * Decides whether a ContentData may play by branching on its type's ordinal to one purchase check:
 * the item's offers, the owning channel's offers, its single vending offer, its selection state,
 * or its shared assets and recordings. Offer checks look up VendingManager purchases by offer id.
 * Ordinals without a branch, and items with no type, fall back to the vending offer's purchase
 * flag and otherwise deny.
 */
package app.vending.offers

import app.content.util.ContentUtils as ContentDataFactory
import app.flags.overrides.PrefOverrides
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.rest.data.OfferInfo
import com.symerex.client.vending.VendingManager

/**
 * Determines if an item is entitled to play, based on content type.
 */
object EntitlementChecker {
    /**
     * @return true if user is entitled to play.
     */
    @JvmStatic
    fun isEntitled(contentData: ContentData?): Boolean {
        if (contentData == null) {
            return false
        }
        PrefOverrides.applyBoolean(R.string.pref_force_not_purchased)
        val forceNotPurchased: Boolean? = null
        if (forceNotPurchased != true) {
            val type = contentData.type
            if (type != null) {
                // branches keyed by ContentData.Type ordinal
                when (type.ordinal) {
                    2, 4 -> return anyOfferPurchased(contentData.offers)
                    3 -> {
                        // When the guide repository finds the channel, the channel's offers
                        // decide; otherwise the item's own offers do.
                        val channel = AppManager.coreController.guideRepository.findChannel(contentData.getChannelId())
                        if (channel != null) {
                            val channelContentData = ContentDataFactory.fromChannel(channel)
                            return anyOfferPurchased(channelContentData.offers)
                        }
                        return anyOfferPurchased(contentData.offers)
                    }
                    5 -> {
                        val vendingOffer = contentData.vendingOffer
                        return if (null != vendingOffer) {
                            vendingOffer.isPurchased
                        } else {
                            anyOfferPurchased(contentData.offers)
                        }
                    }
                    // An unselected item counts as entitled without checking purchases; a selected
                    // one needs a purchased offer.
                    6 -> return !contentData.isSelected || anyOfferPurchased(contentData.offers)
                    8 -> {
                        // Recurses into each shared asset and stops at the first entitled one;
                        // with none, any recording for sharedId grants entitlement.
                        val entitledChild = contentData.sharedRefAssets.firstOrNull { isEntitled(it) }
                        return if (entitledChild == null)
                            RecordingManager.getRecordings(contentData.sharedId).isNotEmpty()
                        else true
                    }
                }
            }
            // Reached for ordinals without a branch or a null type.
            val vendingOffer = contentData.vendingOffer
            if (null != vendingOffer) {
                return vendingOffer.isPurchased
            }
        }
        return false
    }

    /**
     * @return true if any offer is purchased.
     */
    private fun anyOfferPurchased(offers: List<OfferInfo>?): Boolean {
        // Null or empty offers give false, and an offer with no purchase record counts as not
        // purchased.
        return offers?.any { VendingManager.getInstance().getPurchase(it.offer_id)?.isPurchased == true } ?: false
    }
}
