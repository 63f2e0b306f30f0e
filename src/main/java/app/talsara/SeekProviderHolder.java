/*
 * Holds the MobiTalsaRa seek it was built with, acting as a SeekProvider listener.
 */
package app.talsara;

import com.symerex.talsara.MobiTalsaRa;

public class SeekProviderHolder implements SeekProvider.Listener {
    public final MobiTalsaRa seek;

    public SeekProviderHolder(MobiTalsaRa mobiVideoSeek) {
        this.seek = mobiVideoSeek;
    }
}
