/*
 * Holds the client's vending state in one process-wide instance and answers entitlement questions
 * by joining two sources: the offers held by the repository, read through its OffersDataSource
 * form, and purchase details from the PurchaseProvider. getPurchases walks the offer keys and
 * pairs each offer with its purchase details, and getOfferIds filters that result down to
 * purchased or trial-active offers. findEligibleOffer prefers the eligible set in the offers data
 * and falls back to the provider. switchToAnonymous clears the account identity and swaps the
 * provider's purchase source. store and resolver must be assigned before the methods that read
 * them can return offers or refresh.
 */
package com.symerex.client.vending;

import android.content.Context;

import app.tvcontroller.StringUtils;
import app.vending.OfferStatus;
import app.vending.PeriodicRefresher;
import app.vending.VendingRefresher;
import app.vending.offers.OfferChoice;
import app.vending.offers.OffersDataSource;
import app.vending.offers.OffersRepository;
import app.vending.purchase.EmptyPurchaseSource;
import app.vending.purchase.PurchaseDetails;
import app.vending.purchase.PurchaseProvider;

import com.symerex.client.auth.AuthController;
import com.symerex.client.rest.CoreAPI;

import org.slf4j.LoggerFactory;

import rx.Completable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Wrapper around the vending library.
 */
public class VendingManager {

  public static final Logger log = LoggerFactory.getLogger(VendingManager.class.getName());
  public PurchaseProvider provider = new PurchaseProvider();
  public OffersRepository store;
  public rx.functions.Action0 cacheEntries;
  public VendingRefresher resolver;
  public AuthController authController;
  public PeriodicRefresher config;
  public Context context;
  public CoreAPI coreApi;
  public VendingState vendingState = new VendingState();

  public String accountId;

  public static VendingManager instance;

  /**
   * Creates the shared instance lazily on the first call; every later call returns that same
   * object.
   */
  public static VendingManager getInstance() {
    if (instance == null) {
      instance = new VendingManager();
    }
    return instance;
  }

  /**
   * Returns the data source's own offers map, or null when no store is set; the lock is held only
   * while the field is read.
   */
  public Map<String, OfferChoice> getOffers() {
    if (store != null) {
      OffersDataSource dataSource = (OffersDataSource) (store);
      synchronized (dataSource.lock) {
        return dataSource.offers;
      }
    }

    return null;
  }

  /**
   * Return the status of a single product/offer. Null if not current available..
   */
  public OfferStatus getPurchase(String skuId) {
    if (skuId == null) return null;
    // A null store and an unknown sku both end in null, so callers cannot tell the two cases
    // apart.
    OfferChoice offerChoice = store != null ? ((OffersDataSource) (store)).offers.get(skuId) : null;
    if (offerChoice == null)
      return null;

    // The offer exists here, so the returned status pairs it with whatever purchase details the
    // provider holds for the same sku.
    PurchaseDetails purchaseDetails = provider.getPurchaseDetails(skuId);
    OfferStatus status = new OfferStatus(offerChoice, purchaseDetails);
    return status;
  }

  /**
   * Get a map containing the status of offers (product) and their status (PurchaseDetails).
   */
  public Map<String, OfferStatus> getPurchases() {
    // Always returns a map, which is empty when there is no store or no offers.
    Map<String, OfferStatus> offerPurchases = new HashMap<>();

    Map<String, OfferChoice> offersMap = getOffers();
    if (offersMap != null) {
      for (String key : offersMap.keySet()) {
        OfferStatus offerStatus = getPurchase(key);
        if (offerStatus != null) {
          offerPurchases.put(key, offerStatus);
        }
      }
    }

    return offerPurchases;
  }

  /**
   * Get a list of active offers
   *
   * @return a list containing the ids of the offers which are currently active for this user.
   *         (either purchased or trial)
   */
  public List<String> getOfferIds() {
    List<String> activeoffers = new ArrayList<>();
    for (Map.Entry<String, OfferStatus> entry : getPurchases().entrySet()) {
      OfferStatus status = entry.getValue();
      // An offer counts as active when it is either bought or in its trial; the id added is the
      // offer's own offer_id field, not the map key.
      boolean isEntitled = status.isPurchased() || status.isTrialActive();
      if (isEntitled) {
        activeoffers.add(status.offer.data.offer_id);
      }
    }
    return activeoffers;
  }

  /**
   * Gets an eligible offer from a list
   */
  public String findEligibleOffer(List<String> skuIds) {
    String offerId = null;
    if (store != null) {
      OffersDataSource dataSource = (OffersDataSource) (store);
      Set<String> eligibleOfferIds = dataSource.eligibleOfferIds;
      // The eligible set is consulted only when it is non-empty and StringUtils finds the
      // requested list non-empty. The order of skuIds decides the result: for example, [a, b] with
      // eligible {b, a} yields a.
      if (eligibleOfferIds != null && !eligibleOfferIds.isEmpty() && !StringUtils.isEmpty(skuIds)) {
        // first requested id that the offers data marks as eligible
        for (String skuId : skuIds) {
          if (dataSource.eligibleOfferIds.contains(skuId)) {
            offerId = skuId;
            break;
          }
        }
      }
    }

    if (offerId != null) {
      return offerId;
    }

    // Reached when there is no store, the eligible set is empty, or no requested id matched.
    return provider.findEligibleOffer(skuIds);
  }

  public Completable getConfig() {
    // Delegates to the resolver, so resolver must be assigned before this is called.
    return resolver.refresh();
  }
  public void switchToAnonymous() {
    log.info("Switching to Anonymous");

    // Flags a refresh only on the switch from a signed-in to an anonymous state, so repeated calls
    // do not flag it again.
    if (!vendingState.anonymous) {
      vendingState.setRefreshState(VendingState.RefreshState.NEEDS_REFRESH);
    }

    vendingState.anonymous = true;

    authController = null;
    accountId = null;
    // Gives the provider an EmptyPurchaseSource in place of the previous account's source.
    provider.purchaseSource = new EmptyPurchaseSource();

  }

  public enum ErrorType {
    GENERIC_ERROR,
    THIRD_PARTY_ERROR,
    NETWORK_ERROR,
    SERVER_ERROR
  }

  public enum PurchaseStatus {
    PURCHASED,
    NOT_PURCHASED,
    WAS_PREPAID;
  }
}
