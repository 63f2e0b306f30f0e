/*
 * Handles clicks in a series recording's channel selection dialog. Kind 0 applies the chosen
 * channels; kind 1 only navigates back. Both read the dialog's presenter, and kind 0 also reads
 * its selection model and recording options. If any of these is missing, the
 * uninitialized-property error is thrown before anything changes. Applying the selection either
 * asks for confirmation or copies the selected ids into the rule's channel list and goes back.
 * Confirmation is asked when the series records on all channels and nothing is selected.
 */
package unnamed;

import android.view.View;

import app.client.base.main.core.recordings.ConfirmListener;
import app.core.recordings.ui.ChannelSelectionDialog;
import app.core.recordings.ui.ChannelSelectionModel;
import app.core.recordings.ui.SeriesRecordingNavigator;
import app.core.recordings.ui.SeriesRecordingPresenter;
import app.alert2.InfoAlert;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptions;
import com.symerex.client.connect.core.recording.seriesoptions.SeriesRecordingOptionsPresenter$updateChannelSelection$1;

public final class ChannelSelectionClickListener implements View.OnClickListener {
    // Selects which of the merged lambda bodies runs.
    public final int kind;
    /**
     * The ChannelSelectionDialog whose fields each kind reads.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                // Only kinds 0 and 1 exist; any other kind throws a NullPointerException.
                throw null;
            }
            SeriesRecordingPresenter presenter = ((ChannelSelectionDialog) this.target).presenter;
            if (presenter == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }
            SeriesRecordingNavigator navigator = presenter.navigator;
            if (navigator == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("navigator");
                throw null;
            }
            navigator.goBack();
            return;
        }
        ChannelSelectionDialog dialog = (ChannelSelectionDialog) this.target;
        SeriesRecordingPresenter presenter = dialog.presenter;
        if (presenter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        ChannelSelectionModel selectionModel = dialog.channelSelectionModel;
        if (selectionModel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("channelSelectionModel");
            throw null;
        }
        SeriesRecordingOptions options = dialog.model;
        if (options == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("model");
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectionModel, "channelSelectionModel");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(options, "seriesRecordingOptionsModelV2");
        // With no selection while recording on all channels, nothing is saved. Instead, an alert
        // with yes and no buttons is shown, with the presenter's confirm callback wrapped in a
        // ConfirmListener.
        if (options.recordsOnAllChannels() && !selectionModel.hasSelection()) {
            if (presenter.actionPresenter == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("actionPresenter");
                throw null;
            }
            SeriesRecordingOptionsPresenter$updateChannelSelection$1 onConfirm = new SeriesRecordingOptionsPresenter$updateChannelSelection$1(presenter);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onConfirm, "onConfirm");
            InfoAlert.Builder builder = new InfoAlert.Builder();
            builder.messageRes = R.string.stop_recording_on_all_channels_alert_text;
            builder.setButtons(R.string.yes, -1, R.string.no);
            builder.buttonsVisible = true;
            builder.buttonListener = new ConfirmListener(onConfirm);
            builder.showDialog();
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectionModel, "channelSelectionModel");
            // Stores the selection model itself in the options before the rule's ids are
            // rewritten.
            options.setChannelSelection(selectionModel);
            // Clearing first and then adding replaces the rule's ids with a list of the selected
            // ids in the selection's order.
            options.getRule().getChannelIds().clear();
            options.getRule().getChannelIds().addAll(kotlin.collections.CollectionsKt.toList(selectionModel.getSelectedIds()));
            SeriesRecordingNavigator navigator = presenter.navigator;
            if (navigator == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("navigator");
                throw null;
            }
            navigator.goBack();
        }
    }

    public ChannelSelectionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
