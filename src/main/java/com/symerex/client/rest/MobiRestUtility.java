package com.symerex.client.rest;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symerex.platform.core.dto.ErrorWrapper;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Turns failed REST responses into the app's error type.
 */
public final class MobiRestUtility {

    private static final Gson GSON = new Gson();

    private MobiRestUtility() {
    }

    /**
     * True when the call did not succeed (status outside 200..299).
     */
    public static boolean isErrorResponse(Response<?> response) {
        return response == null || !response.isSuccessful();
    }

    /**
     * A MobiErrorException holding the server's error body (code, message, detail) and the HTTP
     * status of the failed call.
     */
    public static MobiErrorException convertHttpException(HttpException httpException) {
        ErrorWrapper errorWrapper = null;
        Response<?> response = httpException.response();
        ResponseBody body = response != null ? response.errorBody() : null;
        if (body != null) {
            try {
                errorWrapper = GSON.fromJson(body.string(), ErrorWrapper.class);
            } catch (IOException | JsonParseException | IllegalStateException e) {
                errorWrapper = null;
            }
        }
        if (errorWrapper == null) {
            errorWrapper = new ErrorWrapper();
            errorWrapper.f = String.valueOf(httpException.code());
            errorWrapper.g = httpException.message();
        }
        return new MobiErrorException(errorWrapper, httpException).httpErrorCode(httpException.code());
    }
}
