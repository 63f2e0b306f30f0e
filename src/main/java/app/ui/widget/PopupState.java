package app.ui.widget;

import android.app.Dialog;

/** The state of a popup shown over a screen: its dialog, and whether it is showing now. */
public class PopupState {
    public Dialog dialog;
    public boolean showing;
}
