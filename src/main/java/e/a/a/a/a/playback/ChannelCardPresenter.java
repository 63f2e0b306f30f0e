package e.a.a.a.a.playback;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;

import app.alert2.InfoAlert;
import app.error.codes.ErrorCodeBuilder;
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
 * binds each option, and plays the one chosen after closing the screen. As the mobile options'
 * ProgramPlaybackAdapter does, a programme bound while airing that has ended since gets the
 * not-airing alert instead, whose button closes the screen.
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
        if (isPrimary && data.isEnded()) {
            InfoAlert.Builder builder = new InfoAlert.Builder();
            builder.titleId = R.string.program_not_airing_alert_tile;
            ErrorCodeBuilder errorCode = new ErrorCodeBuilder("MED");
            errorCode.setSubCode(29);
            builder.setCodeFrom(errorCode);
            builder.positiveButtonTextId = R.string.playback_options_alert_ok_btn;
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
