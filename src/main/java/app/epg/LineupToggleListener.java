/*
 * Switches the full guide between the home and local channel lineups on click, but only while the
 * guide's EPG fragment is visible. The current choice is read from the button's text. If the text
 * equals the home lineup string, the header and DMA mode switch to home and the button then offers
 * local; otherwise both switch to local and the button offers home. After either switch, the EPG
 * fragment is flagged for refresh, asked to refresh if ready, and the catch-up overlay is hidden.
 */
package app.epg;

import android.view.View;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.epg.EpgDmaManager;

import app.dictionary.StringDictionary;
import app.di.AppComponent2;
import app.epg.guide.EpgFragment;

public final class LineupToggleListener implements android.view.View.OnClickListener
{
    public final FullGuideFragment host;

    public LineupToggleListener(FullGuideFragment host)
    {
        this.host = host;
    }

    @Override   // android.view.View$OnClickListener
    public final void onClick(View view)
    {
        FullGuideFragment fullGuideFragment = this.host;
        if (fullGuideFragment.isFragmentVisible(fullGuideFragment.epgFragment))
        {
            StringDictionary sharedStore = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
            if (fullGuideFragment.buttonDma.getText().toString().equals(sharedStore.getText(R.string.home_lineup)))
            {
                fullGuideFragment.setHeaderTitle(R.string.home_lineup);
                fullGuideFragment.dmaManager.setDmaMode(EpgDmaManager.EpgDmaMode.HomeLineUp);
                fullGuideFragment.buttonDma.setText(sharedStore.getText(R.string.local_lineup));
            }
            else
            {
                fullGuideFragment.setHeaderTitle(R.string.local_lineup);
                fullGuideFragment.dmaManager.setDmaMode(EpgDmaManager.EpgDmaMode.LocalLineUp);
                fullGuideFragment.buttonDma.setText(sharedStore.getText(R.string.home_lineup));
            }
            EpgFragment epgFragment = fullGuideFragment.epgFragment;
            epgFragment.refreshRequested = true;
            epgFragment.refreshIfReady();
            fullGuideFragment.hideCatchupOverlay();
        }
    }
}
