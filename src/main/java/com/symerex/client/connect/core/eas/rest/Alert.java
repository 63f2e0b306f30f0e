package com.symerex.client.connect.core.eas.rest;

/**
 * An emergency alert of a region, as the EAS service gives it: its id, its text and the path of
 * its spoken (WAV) version on the service's host.
 */
public class Alert {
    public String alert_id;
    public String message;
    public String audio_url;
}
