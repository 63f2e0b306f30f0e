/*
 * Handles a successful stream manager reply by updating the session's keep-alive time and URL
 * signing key, then emitting StreamAllowed with the session's current key. It runs inside
 * handleResponse's flatMap, so its result is what start and heartbeat return on success.
 */
package app.playback.stream;

import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.platform.core.dto.StreamCounterResponse;
import com.symerex.platform.core.dto.UrlSigning;

import app.core.logging.Logger2;
import app.playback.streaming.StreamSession.StreamSessionResult;
import app.playback.streaming.StreamSession.StreamSessionResult.StreamAllowed;
import app.tvcontroller.StringUtils;

public final class StreamResponseHandler implements rx.functions.Func1 {
    public final SymerexStreamSession session;

    public StreamResponseHandler(SymerexStreamSession session) {
        this.session = session;
    }

    @Override
    public final Object call(Object o) {
        SymerexStreamSession session = this.session;
        StreamCounterResponse response = (StreamCounterResponse) o;
        EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
        Logger2.getInstance().log("SymerexStreamSession", level, "Success response, new keep_alive_time == {}", response.keepAliveTime);
        // Example: a reply of 60000 sets 60000, while 0 or a negative value sets 180000.
        session.keepAliveTime = response.keepAliveTime.longValue() > 0L ? response.keepAliveTime.longValue() : 180000L;

        // Extract encryption key
        UrlSigning urlSigning = response.urlSigning;
        // The key changes only for a non-empty value that differs from the stored one, so a reply
        // without signing data keeps the previous key.
        if (urlSigning != null && StringUtils.isNotEmpty(urlSigning.key) &&
                !response.urlSigning.key.equals(session.encryptionKey)) {
            Logger2.getInstance().log("SymerexStreamSession", level, "ATS URL encryption key received, updated the existing key");
            session.encryptionKey = response.urlSigning.key;
        }
        return rx.Single.<StreamSessionResult>just(new StreamAllowed(session.encryptionKey));
    }
}
