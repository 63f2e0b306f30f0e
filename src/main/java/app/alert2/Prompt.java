package app.alert2;

/**
 * A text prompted over the player, such as a subtitle cue.
 */
public final class Prompt {
    private Prompt() {
    }

    /** One prompt: its text and when it shows, in milliseconds of the stream. */
    public static class Data {
        public final CharSequence text;
        public final long startMs;
        public final long endMs;

        public Data(CharSequence text, long startMs, long endMs) {
            this.text = text;
            this.startMs = startMs;
            this.endMs = endMs;
        }
    }
}
