/*
 * Logs an "Error" event: the constructor writes the code, type and message into the ErrorInfo held
 * by the shared Logger2 instance, then builds the payload from user, content and error data.
 */
package com.symerex.client.connect.core.log.event.error;

import com.symerex.client.connect.core.log.event.EventPayload;
import com.symerex.client.connect.core.log.event.payload.error.ErrorInfo;

import app.core.logging.LogEvent;
import app.core.logging.Logger2;

public class ErrorEvent extends LogEvent {
    public ErrorEvent(
            String errorCode,
            String errorType,
            String errorMessage) {
        super("Error");

        // Writes to the shared instance, so these values stay set for any later reader of that
        // ErrorInfo.
        Logger2.getInstance().errorInfo.ErrorCodeSystem = errorType;

        ErrorInfo errorInfo = Logger2.getInstance().errorInfo;
        errorInfo.ErrorReasonClass = errorMessage;
        errorInfo.ErrorCode = errorCode;

        EventPayload.Builder payloadBuilder = new EventPayload.Builder("Error");
        payloadBuilder.userInfo();
        payloadBuilder.contentInfo();
        payloadBuilder.put(Logger2.getInstance().errorInfo);
        payloadBuilder.put(Logger2.getInstance().errorInfo);
        payloadBuilder.put(Logger2.getInstance().errorInfo);
        mPayload = payloadBuilder.payload;

    }
}
