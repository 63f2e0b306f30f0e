package app.channelnumber;

/**
 * What a remote's keys ask of a channel number entry (ChannelNumberInput): digits, submitting the
 * number, and the keys that jump to a screen. Each returns whether it took the key.
 */
public interface NumberEntryCallbacks {
    boolean onDigit(int digit);

    boolean submitNumber();

    boolean goBack();

    boolean openProgramGuide();

    boolean openNetworks();

    boolean openSearch();

    boolean openLiveStream();

    boolean openCurrentContent();

    boolean openHome();
}
