/*
 * Provides the on-screen keypad for a PIN view. The constructor takes the parent view's context,
 * an inflater and the keys container. keyClickListener edits the pin view's text, and
 * NumericKeyListener reads pinView to type hardware digits.
 */
package e.a.a.a.a.f1.parental;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.parental.CustomPinEditTextView;

public class Keypad {

    public View view;
    public Context context;
    public CustomPinEditTextView pinView;
    public LinearLayout keysContainer;
    public LayoutInflater inflater;

    public Keypad(final View parentView, final CustomPinEditTextView pinView) {
        this.view = parentView;
        this.pinView = pinView;
        this.context = this.view.getContext();
        this.inflater = LayoutInflater.from(this.context);
        this.keysContainer = this.view.findViewById(R.id.pin_view_keys_container);
    }

    // Numeric key tags append a digit; any other key removes the last digit
    public View.OnClickListener keyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tag matching the number pattern is appended, so tag 7 turns text 12 into 127. Any
            // other tag removes the last character, turning 127 into 12, and does nothing on empty
            // text. Each clicked key needs a String tag.
            if (((String) view.getTag()).matches("[-+]?\\d*\\.?\\d+")) {
                pinView.setText(pinView.getText() + (String) view.getTag());
            } else {
                String str = pinView.getText().toString();
                if (str.length() > 0) {
                    str = str.substring(0, str.length() -1);
                    pinView.setText(str);
                }
            }
        }
    };


}
