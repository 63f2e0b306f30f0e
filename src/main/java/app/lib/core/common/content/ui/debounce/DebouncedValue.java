package app.lib.core.common.content.ui.debounce;

/**
 * A value that remembers whether it changed since it was last taken as read.
 */
public class DebouncedValue<T> {
    public T value;
    /** True once set() stored a different value; the reader clears it. */
    public boolean changed;

    public DebouncedValue(final T value) {
        this.value = value;
    }

    public void set(final T newValue) {
        if (value == null ? newValue != null : !value.equals(newValue)) {
            value = newValue;
            changed = true;
        }
    }
}
