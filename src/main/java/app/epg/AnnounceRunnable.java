/*
 * Hides the owner's hint view if it has one. Then, when the overlay state is 1, it shows the
 * announce text and speaks it through the accessibility announcer with a 1000 ms value; in any
 * other state it hides the text.
 */
package app.epg;

import android.view.View;

import com.symerex.client.connect.core.AppManager;

public final class AnnounceRunnable implements Runnable
{
    public final EpgOverlay owner;

    public AnnounceRunnable(EpgOverlay owner)
    {
        this.owner = owner;
    }

    @Override   // java.lang.Runnable
    public final void run()
    {
        if (owner.hintView != null)
        {
            owner.hintView.setVisibility(View.GONE);
        }
        if (owner.state.getValue() == 1)
        {
            owner.announceText.setVisibility(View.VISIBLE);
            // The view is kept out of accessibility because its text is announced directly on the
            // next line.
            owner.announceText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            AppManager.coreController.getAccessibility().announce(owner.announceText.getText().toString(), 1000L);
            return;
        }
        owner.announceText.setVisibility(View.GONE);
    }
}
