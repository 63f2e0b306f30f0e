package app.vending.offers;

import com.symerex.client.rest.CoreAPI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The offers fetched from the offers service, by offer id, and the ids the user may take up.
 * Readers and writers of offers hold lock.
 */
public class OffersDataSource implements OffersRepository {
    public static final Logger log = LoggerFactory.getLogger(OffersDataSource.class.getName());

    public final Object lock = new Object();
    public Map<String, OfferChoice> offers = new HashMap<>();
    public Set<String> eligibleOfferIds = new HashSet<>();
    public CoreAPI coreApi;

    public OffersDataSource(final CoreAPI coreApi) {
        this.coreApi = coreApi;
    }
}
