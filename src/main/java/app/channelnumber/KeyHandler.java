package app.channelnumber;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen's (or the TV controller's) handler of the keys that its focused views leave: it hands
 * them to its inputs in the order they were added, until one takes the key.
 */
public class KeyHandler {
    public final List<NumberEntryCallbacks> inputs = new ArrayList<>();

    public void addInput(NumberEntryCallbacks input) {
        inputs.add(input);
    }

    /**
     * Keys act when released; the press of a key that would act is taken too, so that nothing
     * else acts on it.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return handleKeyUp(event.getKeyCode(), event);
        }
        return event.getAction() == KeyEvent.ACTION_DOWN && handlesKey(event.getKeyCode());
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        for (NumberEntryCallbacks input : inputs) {
            if (dispatch(input, keyCode)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the key is one that this handler gives its inputs. */
    public boolean handlesKey(int keyCode) {
        return false;
    }

    public boolean dispatch(NumberEntryCallbacks input, int keyCode) {
        return false;
    }
}
