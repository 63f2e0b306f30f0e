/*
 * Declares an empty class with no fields or behaviour.
 */
package app.epg.guide;

public class EpgPlaceholder {
}
