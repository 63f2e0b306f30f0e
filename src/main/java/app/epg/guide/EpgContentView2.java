package app.epg.guide;

/**
 * Contract for EPG content views driven by {@link EpgFragment}.
 */
public interface EpgContentView2 extends EpgContentInterface {
}
