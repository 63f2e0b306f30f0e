package app.tv.client.shell.core.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import app.alert2.BaseAlert;
import app.filters.FilterSelection;
import app.guide.ui.FilterManager;

/**
 * The filter dialog's apply button: the choices are saved as the screen's filters, the screen
 * reloads with them and the dialog closes.
 */
public final class FilterApplyListener implements View.OnClickListener {
    public final String filterKey;
    public final FilterSelection selection;
    public final BaseAlert.ButtonClickListener callback;
    public final Dialog dialog;

    public FilterApplyListener(String filterKey, FilterSelection selection,
                               BaseAlert.ButtonClickListener callback, Dialog dialog) {
        this.filterKey = filterKey;
        this.selection = selection;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        FilterManager.getInstance().saveUniversalFilters(filterKey, selection);
        if (callback != null) {
            callback.onDialogButtonClicked(DialogInterface.BUTTON_POSITIVE);
        }
        dialog.dismiss();
    }
}
