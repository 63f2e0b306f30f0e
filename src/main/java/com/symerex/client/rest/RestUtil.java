package com.symerex.client.rest;

import com.symerex.client.rest.diagcodes.DiagnosticCodeProvider;

import retrofit2.HttpException;

/**
 * Helpers for errors from REST calls.
 */
public final class RestUtil {

    private RestUtil() {
    }

    /**
     * The diagnostic code of a REST error: the code an error carries itself, else the HTTP status
     * of a failed call, looked up along the cause chain; null for other errors.
     */
    public static Integer diagnosticCode(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof DiagnosticCodeProvider) {
                Integer code = ((DiagnosticCodeProvider) t).getDiagnosticCode();
                if (code != null) {
                    return code;
                }
            } else if (t instanceof HttpException) {
                return ((HttpException) t).code();
            }
        }
        return null;
    }
}
