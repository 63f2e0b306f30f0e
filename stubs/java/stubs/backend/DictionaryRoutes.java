/*
 * Stands in for the backend's remote string dictionaries: for a language, the dictionary files
 * (resource names to texts) that the client config's dictionary_filename names, from the data
 * file's "dictionaries" key. A language or file it lacks is a 404, on which the app falls back to
 * its own strings.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.backend.StubBackend.ApiError;

final class DictionaryRoutes {
    private DictionaryRoutes() {
    }

    static void register(StubBackend backend) {
        JsonObject languages = backend.state.data().getAsJsonObject("dictionaries").getAsJsonObject("languages");

        backend.route("GET", "/core/v5/dictionary/{carrierproductversion}/{language}/{file_name}", request -> {
            JsonElement files = languages.get(request.param("language"));
            JsonElement file = files == null ? null : files.getAsJsonObject().get(request.param("file_name"));
            if (file == null) {
                throw new ApiError(404, "DIC4040", "no dictionary " + request.param("file_name")
                        + " for language " + request.param("language"));
            }
            return file.deepCopy();
        });
    }
}
