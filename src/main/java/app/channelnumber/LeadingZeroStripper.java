/*
 * Debounced digit callback: removes leading '0' characters from the entered number and tunes the
 * rest through ChannelNumberInput.tuneToChannelNumber.
 */
package app.channelnumber;

import rx.functions.Action1;

public final class LeadingZeroStripper implements Action1<Object> {

    public final ChannelNumberInput controller;

    public LeadingZeroStripper(ChannelNumberInput controller) {
        this.controller = controller;
    }

    @Override
    public void call(Object o) {
        // strip leading zeroes
        String number = (String) o;
        StringBuilder stringBuilder = new StringBuilder();
        boolean sawNonzero = false;
        for (char c : number.toCharArray()) {
            // Once a non-zero digit is seen every later character is kept, so "0070" becomes "70".
            if (sawNonzero || c != '0') {
                stringBuilder.append(c);
                sawNonzero = true;
            }
        }
        controller.tuneToChannelNumber(stringBuilder.toString());
    }
}
