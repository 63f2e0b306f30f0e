/*
 * Builds the end-of-content screen from its layout and gives its one button the focus. A click on
 * the button pops this screen through the main UI controller; getScreenName reports the screen as
 * "End Of Content".
 */
package app.client.connect.platform.tv.overlay.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.itv.tv.platform.R;

import app.tv.fragments.TvBaseFragment;
import app.tvcontroller.MainUiController;

/**
 * Shown over the splash image when the content that played has ended and nothing follows it;
 * its button takes it away.
 */
public class EndOfContentFragment extends TvBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.tv_end_of_content_fragment, container, false);
        View button = layout.findViewById(R.id.end_of_content_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no UI controller set, the click does nothing. Otherwise the controller is
                // cast to MainUiController, which doPop needs.
                if (uiFragmentInterface != null) {
                    ((MainUiController) uiFragmentInterface).doPop(true);
                }
            }
        });
        // The button asks for focus at once, so the remote's select key acts on it without the
        // user first moving to it.
        button.requestFocus();
        return layout;
    }

    @Override
    public String getScreenName() {
        return "End Of Content";
    }
}
