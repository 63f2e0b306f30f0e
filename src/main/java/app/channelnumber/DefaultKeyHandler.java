package app.channelnumber;

import android.view.KeyEvent;

/**
 * The remote's keys for channel number entry: digits (top row and keypad) build a number that
 * ENTER or CENTER tunes, and the guide, networks, search, TV, info and last-channel keys open
 * their screens.
 */
public class DefaultKeyHandler extends KeyHandler {

    @Override
    public boolean handlesKey(int keyCode) {
        return digit(keyCode) >= 0 || keyCode == KeyEvent.KEYCODE_GUIDE || keyCode == KeyEvent.KEYCODE_TV_NETWORK
                || keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_TV
                || keyCode == KeyEvent.KEYCODE_INFO || keyCode == KeyEvent.KEYCODE_LAST_CHANNEL;
    }

    @Override
    public boolean dispatch(NumberEntryCallbacks input, int keyCode) {
        int digit = digit(keyCode);
        if (digit >= 0) {
            return input.onDigit(digit);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return input.submitNumber();
            case KeyEvent.KEYCODE_GUIDE:
                return input.openProgramGuide();
            case KeyEvent.KEYCODE_TV_NETWORK:
                return input.openNetworks();
            case KeyEvent.KEYCODE_SEARCH:
                return input.openSearch();
            case KeyEvent.KEYCODE_TV:
                return input.openLiveStream();
            case KeyEvent.KEYCODE_INFO:
                return input.openCurrentContent();
            case KeyEvent.KEYCODE_LAST_CHANNEL:
                return input.goBack();
            default:
                return false;
        }
    }

    /** The digit of a number key, or -1. */
    public static int digit(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return keyCode - KeyEvent.KEYCODE_0;
        }
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            return keyCode - KeyEvent.KEYCODE_NUMPAD_0;
        }
        return -1;
    }
}
