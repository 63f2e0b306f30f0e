package app.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.itv.tv.platform.R;

import app.alert2.BaseAlert;

/**
 * The overlay that asks for location: in mode 1 it asks to allow the app's location use, in mode 2
 * it sends the user to the system settings. Its one button goes to the listener.
 */
public class LocationPermissionDialog extends BaseDialog {
    public static final int MODE_REQUEST = 1;
    public static final int MODE_SETTINGS = 2;

    public final int mode;
    public final BaseAlert.ButtonClickListener listener;

    public LocationPermissionDialog(Activity activity, int mode, BaseAlert.ButtonClickListener listener) {
        super(activity);
        this.mode = mode;
        this.listener = listener;
        setOwnerActivity(activity);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(getContext());
        title.setText(R.string.location_permission_title);
        title.setTextSize(22);
        layout.addView(title);

        TextView message = new TextView(getContext());
        message.setText(mode == MODE_SETTINGS ? R.string.location_settings_message : R.string.location_permission_message);
        message.setTextSize(16);
        message.setPadding(0, padding / 2, 0, padding / 2);
        layout.addView(message);

        Button button = new Button(getContext());
        button.setId(android.R.id.button1);
        button.setText(mode == MODE_SETTINGS ? R.string.location_settings_button : R.string.location_permission_button);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDialogButtonClicked(DialogInterface.BUTTON_POSITIVE);
            }
        });
        layout.addView(button);
        setContentView(layout);
        button.requestFocus();
    }

    /** Shows the overlay over the activity, unless the activity is already going away. */
    public void show(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            show();
        }
    }

    @Override
    public String getScreenName() {
        return "Location Permission";
    }
}
