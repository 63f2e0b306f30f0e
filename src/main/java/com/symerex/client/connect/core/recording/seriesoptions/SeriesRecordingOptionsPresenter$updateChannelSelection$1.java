package com.symerex.client.connect.core.recording.seriesoptions;

import app.core.recordings.ui.SeriesRecordingPresenter;

import rx.functions.Action0;

/**
 * The confirmed stop of a series recorded on all channels: the edited rule records on no channel
 * and no longer across all channels, and the channel choice closes.
 */
public final class SeriesRecordingOptionsPresenter$updateChannelSelection$1 implements Action0 {
    public final SeriesRecordingPresenter presenter;

    public SeriesRecordingOptionsPresenter$updateChannelSelection$1(SeriesRecordingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call() {
        SeriesRecordingOptions options = presenter.seriesRecordingModel.getOptions();
        options.getRule().getChannelIds().clear();
        options.getRule().setAcrossAllChannels(false);
        presenter.navigator.goBack();
    }
}
