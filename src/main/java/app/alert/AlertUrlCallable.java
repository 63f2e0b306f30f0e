/*
 * Runs as the first step of the alert download chain and produces the URL that DownloadAlertFunc
 * fetches. The protocol, host name and port all come from the player's host, and audio_url is used
 * as the file part, so it is taken as a path on that host.
 */
package app.alert;

import com.symerex.client.connect.core.eas.rest.Alert;
import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.logging.Logger2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Builds the URL of the alert's audio file on the host.
 */
public final class AlertUrlCallable implements Callable {

    public final Player2 owner;
    public final Alert alert;

    public AlertUrlCallable(Player2 owner, Alert alert) {
        this.owner = owner;
        this.alert = alert;
    }

    @Override public final Object call() throws MalformedURLException {
        final Player2 owner = this.owner;
        final Alert alert = this.alert;
        final EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
        Logger2.getInstance().log("TVEASAlertListener", level, "creating URL for wav download");
        // This URL constructor throws MalformedURLException for an unknown protocol; fromCallable
        // turns that into an error signal, which AlertErrorFunc handles at the end of the chain.
        final URL url = new URL(
                owner.host.getProtocol(),
                owner.host.getHost(),
                owner.host.getPort(),
                alert.audio_url);
        Logger2.getInstance().log("TVEASAlertListener", level, "URL created: {}", url);
        return url;
    }
}
