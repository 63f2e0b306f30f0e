/*
 * Shared dialog show listener that, once the dialog is on screen, sets the localized "do not show
 * again" hint on its checkbox and attaches the shared CheckboxListener.
 */
package app.shell.screens;

import android.app.Dialog;
import android.widget.CheckBox;

import com.itv.tv.platform.R;

import app.dictionary.StringDictionary;
import app.alert2.BaseAlert;

public final class DialogCheckboxBinder implements BaseAlert.ShowListener {
  public static final DialogCheckboxBinder INSTANCE = new DialogCheckboxBinder();

  @Override public final void onShow(Dialog dialog) {
    int i = BaseShellActivity.DEFAULT_FLAGS;
    // The dialog's layout must contain dialog_checkbox.
    CheckBox checkBox = (CheckBox)dialog.findViewById(R.id.dialog_checkbox);
    checkBox.setHint(StringDictionary.getInstance().getText(R.string.do_not_show_again));
    checkBox.setOnCheckedChangeListener(CheckboxListener.INSTANCE);
  }
}
