/*
 * Stands in for the backend's offers service: the ids of the offers of a type in a category, and
 * the details of the offers asked for by id, ordered by a field. Paths, queries and fields as
 * the app's CoreAPI and its data classes (OfferIdsResponse, OffersResponse, OfferChoice.Data)
 * use them; the offers are the data file's "offers".
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubs.backend.StubBackend.ApiError;

final class OffersRoutes {
    static final String OFFERS = "/core/v5/offers/{carrierproductversion}";

    private OffersRoutes() {
    }

    static void register(StubBackend backend) {
        List<JsonObject> offers = new ArrayList<>();
        for (JsonElement offer : backend.state.data().getAsJsonObject("offers").getAsJsonArray("list")) {
            offers.add(offer.getAsJsonObject());
        }

        backend.route("GET", OFFERS + "/offer_ids.json", request -> {
            String type = required(request.query.get("offer_type"), "offer_type");
            String category = required(request.query.get("category"), "category");
            JsonArray ids = new JsonArray();
            for (JsonObject offer : offers) {
                if (type.equalsIgnoreCase(offer.get("offer_type").getAsString())
                        && category.equalsIgnoreCase(offer.get("category").getAsString())) {
                    ids.add(offer.get("offer_id"));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("offer_ids", ids);
            return answer;
        });

        // Ids it does not know are left out; order_by names a numeric field of the offers.
        backend.route("GET", OFFERS + "/offers.json", request -> {
            List<String> ids = Arrays.asList(required(request.query.get("offer_ids"), "offer_ids").split(","));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject offer : offers) {
                if (ids.contains(offer.get("offer_id").getAsString())) {
                    found.add(offer);
                }
            }
            String orderBy = request.query.get("order_by");
            if (orderBy != null && !orderBy.isEmpty()) {
                found.sort(Comparator.comparingDouble(offer ->
                        offer.has(orderBy) ? offer.get(orderBy).getAsDouble() : Double.MAX_VALUE));
            }
            JsonArray list = new JsonArray();
            found.forEach(list::add);
            JsonObject answer = new JsonObject();
            answer.add("offers", list);
            return answer;
        });
    }

    private static String required(String value, String name) throws ApiError {
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, "HTTP400", "missing query parameter " + name);
        }
        return value;
    }
}
