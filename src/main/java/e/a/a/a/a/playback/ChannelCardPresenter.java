package e.a.a.a.a.playback;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.alert2.InfoAlert;
import app.playback.overlay.OptionRowHolder;
import app.playback.overlay.OptionsItemMetadata;
import app.playback.overlay.PlaybackOptionRow;
import app.tiles.playback.PlaybackLauncher;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.MainUiController;
import app.tvcontroller.StringUtils;
import app.tvcontroller.UiActionHandler;

/**
 * The playback option rows of the TV options screen (play live, start over, a recording ...):
 * binds each option, and plays the one chosen after closing the screen. An option the row marks
 * with its in-home button (isRestricted false: the user is away from home; in home the row shows
 * its play icon instead) gets an alert instead, whose button closes the screen.
 */
public class ChannelCardPresenter extends PlaybackOptionRow {
    public final UiFragmentInterface host;
    public final UiActionHandler actionHandler;
    /** Start-over options are offered (the screen was opened with a start-over model). */
    public final boolean startOverEnabled;

    public ChannelCardPresenter(UiFragmentInterface host, UiActionHandler actionHandler, boolean startOverEnabled) {
        this.host = host;
        this.actionHandler = actionHandler;
        this.startOverEnabled = startOverEnabled;
    }

    /** What a screen reader says for the row: its title, details, channel and rating. */
    @Override
    public void bindInfo(OptionRowHolder holder, OptionsItemMetadata metadata) {
        holder.getRootView().setContentDescription(StringUtils.listToSpacedString(metadata.getTitleText(),
                metadata.getSecondaryText(), metadata.getChannelName(), metadata.getRating()));
    }

    @Override
    public void onOptionClicked(ContentData data, boolean isPrimary) {
        if (!isRestricted(data)) {
            InfoAlert.Builder builder = new InfoAlert.Builder();
            builder.titleId = R.string.out_of_home_alert_title;
            builder.messageId = R.string.out_of_home_alert_message;
            builder.buttonListener = new ConfirmDialogListener(this);
            builder.showDialog();
            return;
        }
        if (host != null) {
            ((MainUiController) host).doPop(true);
        }
        PlaybackLauncher.playContent(data, host, actionHandler);
    }

    @Override
    public boolean isCatchupEnabled() {
        return startOverEnabled;
    }
}
