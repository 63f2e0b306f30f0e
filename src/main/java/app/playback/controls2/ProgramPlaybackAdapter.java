/*
 * Option row for picking a program in the playback options overlay. Each row gets a spoken content
 * description built from the item's metadata and the row's progress bar. A click dismisses the
 * info overlay dialog, then either shows a not-airing alert or starts playback through
 * PlaybackFlowController.
 */
package app.playback.controls2;

import android.app.Activity;

import app.alert2.AlertBuilder;
import app.alert2.InfoAlert;
import app.core.logging.Logger2;
import app.error.codes.ErrorCodeBuilder;
import app.overlay.InfoOverlayManager;
import app.playback.overlay.OptionRowHolder;
import app.playback.overlay.OptionsItemMetadata;
import app.playback.overlay.PlaybackOptionRow;
import app.tvcontroller.StringUtils;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;

public class ProgramPlaybackAdapter extends PlaybackOptionRow {

    public Activity activity;

    /**
     * Passed on to playWithoutCallback when an option is clicked.
     */
    public boolean fromRecording;

    public ProgramPlaybackAdapter(Activity activity, boolean fromRecording) {
        this.activity = activity;
        this.fromRecording = fromRecording;
    }

    @Override
    public void bindInfo(OptionRowHolder holder, OptionsItemMetadata item) {
        // Whole-number percentage of the bar's maximum; for example, progress 30 of max 120 gives
        // 25. A max of 0 throws ArithmeticException from the integer division.
        int progress = (holder.getProgressBar().getProgress() * 100) / holder.getProgressBar().getMax();
        String rating = stringResolver.getString(R.string.accessibility_rated) + " " + item.getRating();
        // An empty channel name gives an empty part instead of the channel phrase.
        String channel = StringUtils.isEmpty(item.getChannelName()) ? "" : stringResolver.getString(R.string.accessibility_on) + " " + item.getChannelName();
        // The completed part is the percentage, the percent symbol and the completed label, and
        // appears only when progress is above 0.
        String completed = progress > 0 ? progress + stringResolver.getString(R.string.percentage_symbol) + " " + stringResolver.getString(R.string.accessibility_completed) : "";
        String button = stringResolver.getString(R.string.accessibility_button);
        // Parts are joined in reading order: title, secondary text, quality, rating, channel,
        // completion, discontinuity and then the button label.
        String desc = StringUtils.join(item.getTitleText(), item.getSecondaryText(), item.getQualityText(), rating, channel, completed, item.getDiscontinuityText(), button);
        holder.getRootView().setContentDescription(desc);
    }

    @Override
    public boolean isCatchupEnabled() {
        return false;
    }

    @Override
    public void onOptionClicked(ContentData content, boolean checkedCatchup) {
        InfoOverlayManager.INSTANCE.dismissDialog();
        // The alert appears only when the catch-up option was checked and the program has already
        // ended; every other click starts playback.
        if (checkedCatchup && content.isEnded()) {
            Logger2.getInstance().log("NET003DEBUG", EventConstants.LogLevel.DEBUG, "trying to play program not airing anymore");
            AlertBuilder alert = new InfoAlert.Builder();
            alert.titleId = R.string.program_not_airing_alert_tile;
            // The alert carries an error code built from prefix MED with subcode 29.
            ErrorCodeBuilder errorCode = new ErrorCodeBuilder("MED");
            errorCode.setSubCode(29);
            alert.setCodeFrom(errorCode);
            alert.positiveButtonTextId = R.string.playback_options_alert_ok_btn;
            alert.fromDeeplink = true;
            alert.showDialog();
        } else {
            PlaybackFlowController.playWithoutCallback(activity, content, fromRecording);
        }
    }
}
