package app.epg.guide;

/**
 * Marker interface implemented by {@link EpgFragment}.
 */
public interface EpgFragmentMarker {
}
