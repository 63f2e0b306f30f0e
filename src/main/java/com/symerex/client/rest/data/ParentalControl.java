package com.symerex.client.rest.data;

/**
 * The body of a parental control change: on or off, for TV and for movies ("true"/"false").
 */
public class ParentalControl {
    public String parental_control_tv;
    public String parental_control_movie;
    public boolean enabled;
}
