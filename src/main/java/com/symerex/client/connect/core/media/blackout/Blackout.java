package com.symerex.client.connect.core.media.blackout;

import java.util.Objects;

/**
 * A channel's blackout policy at a time, as the blackout service gives it: what to show instead of
 * the channel (other media, an image, a text), an error, or nothing (no blackout).
 */
public class Blackout {

    public enum Type {
        NONE, MEDIA, IMAGE, TEXT, ERROR
    }

    public Type type = Type.NONE;
    /** The media id (MEDIA) or image URL (IMAGE) the policy names; empty for the others. */
    public String argument = "";

    public Blackout() {
    }

    public Blackout(Type type, String argument) {
        this.type = type;
        this.argument = argument;
    }

    /** The media to play instead of the channel; empty unless the policy is MEDIA. */
    public String getMedia() {
        return type == Type.MEDIA && argument != null ? argument : "";
    }

    /** The image to show instead of the channel; empty unless the policy is IMAGE and names one. */
    public String getImageUrl() {
        return type == Type.IMAGE && argument != null ? argument : "";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Blackout)) {
            return false;
        }
        Blackout blackout = (Blackout) other;
        return type == blackout.type && Objects.equals(argument, blackout.argument);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, argument);
    }

    @Override
    public String toString() {
        return "Blackout{type=" + type + ", argument=" + argument + "}";
    }
}
