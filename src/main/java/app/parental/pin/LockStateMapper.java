package app.parental.pin;

/**
 * A channel's parental lock state turned into whether playback may go on: a locked channel may not.
 */
public final class LockStateMapper implements rx.functions.Func1<Boolean, Boolean> {
    public static final LockStateMapper INSTANCE = new LockStateMapper();

    @Override
    public Boolean call(Boolean locked) {
        return !Boolean.TRUE.equals(locked);
    }
}
