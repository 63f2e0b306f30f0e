package com.symerex.client.rest.data;

/**
 * The server's answer on whether this app version must or may be upgraded: the action
 * ("forced_upgrade", "optional_upgrade" or none), the message to show and where to upgrade.
 */
public class UpgradeCheck {
    public String action;
    public String message;
    public String url;

    public String getAction() {
        return action;
    }
}
