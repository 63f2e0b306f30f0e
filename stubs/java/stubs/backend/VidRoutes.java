/*
 * Stands in for the backend's provider (VID) service: the service variants (carrier, product,
 * version, display name, status) offered to a product group, as the app's CoreAPI
 * getVidsForProductGroup and its data classes (Vids, Vid) use them; the groups are the data
 * file's "vids". Every VID of the group is listed, whatever its status; a group it lacks is a 404.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubs.backend.StubBackend.ApiError;

final class VidRoutes {
    private VidRoutes() {
    }

    static void register(StubBackend backend) {
        JsonObject groups = backend.state.data().getAsJsonObject("vids").getAsJsonObject("product_groups");

        backend.route("GET", "/core/v5/vids/{carrierproductversion}/{product_group}.json", request -> {
            JsonArray vids = groups.getAsJsonArray(request.param("product_group"));
            if (vids == null) {
                throw new ApiError(404, "VID4040", "no product group " + request.param("product_group"));
            }
            JsonObject answer = new JsonObject();
            answer.add("vid_list", vids.deepCopy());
            return answer;
        });
    }
}
