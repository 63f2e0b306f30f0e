/*
 * Turns a failed stream manager call into a StreamSessionResult and fails open unless the server
 * names one of four known stream errors. Server errors (500 and up) and 404 are allowed at once.
 * Other HTTP errors are converted, and a known STRMGR code becomes StreamDenied with that status,
 * the server's message and a built STRM error code. Every other case, including non-HTTP
 * throwables and unknown codes, is logged and allowed with no key.
 */
package app.playback.stream;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.rest.MobiErrorException;
import com.symerex.client.rest.MobiRestUtility;

import app.core.logging.Logger2;
import app.error.codes.ErrorCodeBuilder;
import app.playback.streaming.StreamSession.StreamSessionResult;
import app.playback.streaming.StreamSession.StreamSessionResult.StreamAllowed;
import app.playback.streaming.StreamSession.StreamSessionResult.StreamDenied;

import retrofit2.HttpException;

public final class StreamErrorMapper implements rx.functions.Func1 {
    public final SymerexStreamSession session;

    public StreamErrorMapper(SymerexStreamSession session) {
        this.session = session;
    }

    @Override
    public final Object call(Object o) {
        Throwable throwable = (Throwable) o;
        EventConstants.LogLevel level = EventConstants.LogLevel.ERROR;
        // Sub-code for the built error code; it stays 1 for STRMGR412 and is set per case for the
        // other known codes.
        int reason = 1;
        long statusCode;
        String message = "";

        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            int responseCode = httpException.code();
            // Example: 503 or 404 returns StreamAllowed here, while 401 or 409 goes on to error
            // code parsing.
            if (500 <= responseCode || 404 == responseCode) {
                Logger2.getInstance().log("SymerexStreamSession", level, "got http error {}, failing open", httpException.code());
                return rx.Single.<StreamSessionResult>just(new StreamAllowed(null));
            }

            Exception error = MobiRestUtility.convertHttpException(httpException);
            if (error instanceof MobiErrorException) {
                MobiErrorException exceptionWrapper = (MobiErrorException) error;
                String errorCode = "";
                // A null code is replaced first, because switching on a null String throws
                // NullPointerException; the replacement then falls to the default branch and fails
                // open.
                if (exceptionWrapper.getErrorCode() != null)
                    errorCode = exceptionWrapper.getErrorCode();

                // Trace: STRMGR409 gives status 409 and sub-code 6, STRMGR401 and STRMGR403 give
                // sub-code -1, and STRMGR412 gives status 412 with sub-code 1.
                switch (errorCode) {
                    case "STRMGR401":
                        statusCode = 401L;
                        reason = -1;
                        break;
                    case "STRMGR403":
                        statusCode = 403L;
                        reason = -1;
                        break;
                    case "STRMGR409":
                        statusCode = 409L;
                        reason = 6;
                        break;
                    case "STRMGR412":
                        statusCode = 412L;
                        break;
                    default:
                        Logger2.getInstance().log("SymerexStreamSession", level, "got stream error {}, failing open", errorCode);
                        // Fail open on any other error code
                        return rx.Single.<StreamSessionResult>just(new StreamAllowed(null));
                }
                if (exceptionWrapper.getErrorMessage() != null)
                    message = exceptionWrapper.getErrorMessage();

                // build errorCode
                ErrorCodeBuilder builder = new ErrorCodeBuilder("STRM");
                builder.setSubCode(reason);
                builder.withThrowable(exceptionWrapper);
                String errorCodeStr = builder.build();
                return rx.Single.<StreamSessionResult>just(new StreamDenied(statusCode, message, errorCodeStr));
            }
        }

        // Reached for non-HTTP throwables and for HTTP errors whose conversion is not a
        // MobiErrorException.
        Logger2.getInstance().log("SymerexStreamSession", level, "got unexpected throwable {}, failing open", throwable);
        return rx.Single.<StreamSessionResult>just(new StreamAllowed(null));
    }
}
