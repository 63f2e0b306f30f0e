package app.termsofservice;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ui.LocalizedTextView;

import app.content.util.ContentUtils;
import app.dictionary.StringDictionary;
import app.tv.fragments.TvBaseFragment;

/**
 * This fragment displays the Terms of Service information to the user
 */
public class TermsOfServiceFragment extends TvBaseFragment {
    public LocalizedTextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Key handling is turned off before inflation so the base fragment does not treat keys as
        // its own while this static text page is shown.
        keyHandlingEnabled = false;
        View contentView = inflater.inflate(R.layout.terms_of_service_fragment, container, false);
        titleView = (LocalizedTextView) contentView.findViewById(R.id.terms_of_service_title_txt);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If accessibility is turned on update focus
        if (AppManager.coreController.getAccessibilityHelper().isEnabled()) {
            // Both calls are needed when accessibility is on: one moves input focus to the title,
            // the other moves the accessibility cursor so the title is read first.
            titleView.requestFocus();
            ContentUtils.requestAccessibilityFocus(titleView);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView tosBody = (TextView) view.findViewById(R.id.terms_of_service_body);
        // The body text comes from the string dictionary by key, so changing the key means the
        // dictionary entry must change with it.
        tosBody.setText(StringDictionary.getInstance().lookupString("terms_of_service_text"));
    }

    @Override
    public String getTitle() {
        return "Terms of Service";
    }

    /**
     * Consumes the left and right d-pad keys; all other keys are passed on to the parent handler.
     *
     * @param keyEvent the key event being processed
     * @return true if we have consumed the event
     */
    @Override
    public boolean handleSeekKey(KeyEvent keyEvent) {
        // Left and right are swallowed so horizontal d-pad presses do nothing on this page; every
        // other key goes to the parent, but this method still returns false for those keys.
        boolean handled;
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                handled = true;
                break;
            default:
                handled = false;
                super.handleSeekKey(keyEvent);
                break;
        }
        return handled;
    }

}
