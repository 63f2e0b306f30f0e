package app.epg.guide;

/**
 * Host interface implemented by {@link EpgFragment}.
 */
public interface EpgFragmentHost {
}
