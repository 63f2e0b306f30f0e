package app.epg.guide;

import com.symerex.client.connect.core.log.event.EventConstants;

import rx.functions.Action1;

/**
 * Logs a failed channel or programme load of the guide's channel repository.
 */
public final class ErrorAction implements Action1<Throwable> {
    public final ChannelRepository repository;

    public ErrorAction(ChannelRepository repository) {
        this.repository = repository;
    }

    @Override
    public void call(Throwable error) {
        repository.logger.log("EPG", EventConstants.LogLevel.ERROR, "Loading the guide's channels failed: {}", error);
    }
}
