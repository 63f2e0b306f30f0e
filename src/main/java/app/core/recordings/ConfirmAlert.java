package app.core.recordings;

import android.content.DialogInterface;

import com.itv.tv.platform.R;

import app.alert2.InfoAlert;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * The confirm step of a recording request: asks the question with Yes and No; Yes runs the request,
 * No leaves it.
 */
public class ConfirmAlert implements Action1<Action0> {
    public final int titleId;

    public ConfirmAlert(int titleId) {
        this.titleId = titleId;
    }

    @Override
    public void call(Action0 request) {
        InfoAlert.Builder builder = new InfoAlert.Builder();
        builder.titleId = titleId;
        builder.setButtonTexts(R.string.yes, -1, R.string.no);
        builder.cancelable = true;
        builder.buttonListener = id -> {
            if (id == DialogInterface.BUTTON_POSITIVE) {
                request.call();
            }
        };
        builder.showDialog();
    }
}
