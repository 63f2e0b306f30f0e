package com.symerex.client.rest.data;

/**
 * The body of a PIN change.
 */
public class UpdatePinPostData {
    public String pin;
}
