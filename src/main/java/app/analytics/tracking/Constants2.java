/*
 * Holds one shared constant, a default level set to 4.
 */
package app.analytics.tracking;

public final class Constants2 {
    public static final Integer DEFAULT_LEVEL = 4;

}
