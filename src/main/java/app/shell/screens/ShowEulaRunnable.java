/*
 * A state-machine action that shows the EULA overlay dialog. It reads the activity from the
 * machine's blackboard, logs the lookup, and treats a value of the wrong type as absent. It acts
 * only when the warden's pending-message queue is headed by message 0. In that case it installs a
 * fresh PopupState on the warden and builds the dialog from the EULA layout with accept, show,
 * dismiss and cancel handlers. It fills in the message text and the terms and privacy links, then
 * moves the warden's machine along the showToIdle transition.
 */
package app.shell.screens;

import android.app.Dialog;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.connect.mobile.MessageWarden;

import app.content.util.AppConstants;
import app.dictionary.StringDictionary;
import app.core.logging.Logger2;
import e.a.a.a.b.state.StateAction;
import e.a.a.a.b.state.StateMachine;
import app.client.tv.connect.core.widget.PopupCancelListener;
import app.client.tv.connect.core.widget.PopupClickListener;
import app.client.tv.connect.core.widget.PopupDismissListener;
import app.client.tv.connect.core.widget.PopupShowListener;
import app.ui.widget.PopupState;

public class ShowEulaRunnable extends StateAction {

    public final MessageWarden warden;

    public ShowEulaRunnable(MessageWarden warden) {
        this.warden = warden;
    }

    @Override
    public void run() {
        // Resolve the activity stored on the state machine's blackboard
        StateMachine machine = this.machine;
        // The same debug level is used for both the successful lookup log and the wrong-type log.
        EventConstants.LogLevel level = EventConstants.LogLevel.DEBUG;
        Object value = machine.blackboard.get("activity");
        AppConstants activity;
        try {
            Logger2.getInstance().log(StateMachine.TAG, level,
                    "StateMachine, Get BLACKBOARD_DATA: Key=[{}], Value=[{}]", "activity",
                    value == null ? "null" : AppConstants.class.cast(value).toString());
            activity = value != null ? AppConstants.class.cast(value) : null;
        } catch (ClassCastException e) {
            Logger2 logger = Logger2.getInstance();
            String message = "StateMachine, Get BLACKBOARD_DATA: Value " + value + " is not an instance of class "
                    + AppConstants.class.toString();
            logger.log(StateMachine.TAG, level, message);
            // A wrong-typed value is treated like a missing one, and nothing is shown.
            activity = null;
        }

        if (activity != null && !this.warden.pendingMessages.isEmpty()) {
            MessageWarden warden = this.warden;
            // The head is read with peek, and this method does not remove it from the queue.
            int nextVal = warden.pendingMessages.peek().intValue();
            // message 0 is the EULA overlay
            if (!warden.pendingMessages.isEmpty() && nextVal == 0) {
                PopupState popup = new PopupState();
                // The new popup replaces whatever the warden held in this field, so later code
                // reaches this dialog through the warden.
                warden.stateMachine = popup;
                EulaCancelAction cancelAction = EulaCancelAction.INSTANCE;
                EulaAcceptListener acceptListener = new EulaAcceptListener(activity);
                EulaShowAction showAction = EulaShowAction.INSTANCE;
                // Unlike the cancel and show actions, which are shared instances, the dismiss
                // action is built per call around this warden.
                EulaDismissAction dismissAction = new EulaDismissAction(warden);
                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_eula, null);
                // Dialog creation must happen on the main thread. Any other thread, or one without
                // a looper, throws IllegalThreadStateException after the view is inflated but
                // before the dialog exists.
                if (Looper.myLooper() == null || Looper.getMainLooper() == null) {
                    throw new IllegalThreadStateException("Looper is null");
                }
                if (!Looper.myLooper().equals(Looper.getMainLooper())) {
                    throw new IllegalThreadStateException("Show method should be called from main thread");
                }
                if (!popup.showing) {
                    popup.dialog = new Dialog(activity, R.style.OverlayDialog);
                    PopupClickListener clickListener = new PopupClickListener(popup, acceptListener, R.id.acceptBtn, -1);
                    view.findViewById(R.id.acceptBtn).setOnClickListener(clickListener);
                    popup.dialog.setOnShowListener(new PopupShowListener(popup, showAction));
                    popup.dialog.setOnDismissListener(new PopupDismissListener(popup, dismissAction));
                    popup.dialog.setOnCancelListener(new PopupCancelListener(popup, cancelAction));
                    popup.dialog.setContentView(view);
                    // A destroyed activity cannot host the dialog, so showing is set false instead
                    // of calling show.
                    if (!activity.isDestroyed()) {
                        popup.dialog.show();
                    } else {
                        popup.showing = false;
                    }
                }
                // The text and link listeners are set on the same view after it became the content
                // view, so they are applied whether or not the dialog was shown. The product name
                // replaces the {PRODUCT} placeholder before the text is parsed as HTML.
                if (view != null) {
                    ((TextView) view.findViewById(R.id.eula_message))
                            .setText(Html.fromHtml(StringDictionary.getInstance()
                            .formatText(R.string.eula_overlay_text,
                            ImmutableMap.of("{PRODUCT}", StringDictionary.getInstance().getText(R.string.app_name)))));
                    ((TextView) view.findViewById(R.id.terms)).setOnClickListener(new TermsClickListener(activity));
                    ((TextView) view.findViewById(R.id.privacy)).setOnClickListener(new PrivacyPolicyClickListener(activity));
                }
                // Reached whenever message 0 was at the head, even if the activity was destroyed
                // and no dialog appeared.
                warden.machine.transition("showToIdle");
            }
        }
    }
}
