package app.epg.guide;

/**
 * Contract of an entire row in the EPG.
 */
public interface ProgramRowView extends EpgContentInterface {
    /**
     * Refresh the view with the program data for the given program.
     * @param holder Holder object with the programs.
     */
    void bindProgram(AssetHolder holder);

    /**
     * Moves the live marker to the current time.
     */
    void updateLiveIndicator();
}
