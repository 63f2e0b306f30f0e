/*
 * Body of the Observable built in AlertRenderFunc. It gives the new fragment its media and a
 * CompleteEmitterAction holding this emitter, then pushes the fragment. The Observable stays open
 * while the fragment shows, until PlaybackStopAction completes the emitter through that listener.
 */
package app.alert;

import app.tvcontroller.MainUiController;

import rx.Emitter;

/**
 * Shows the alert fragment; the emitter completes when the alert is done.
 */
public final class PlaybackEmitterAction implements rx.functions.Action1 {

    public final Player2 owner;
    public final EasAlertFragment fragment;
    public final AlertMedia media;

    public PlaybackEmitterAction(Player2 owner, EasAlertFragment fragment, AlertMedia media) {
        this.owner = owner;
        this.fragment = fragment;
        this.media = media;
    }

    @Override public final void call(Object object) {
        final Player2 owner = this.owner;
        final EasAlertFragment fragment = this.fragment;
        final AlertMedia media = this.media;
        final Emitter emitter = (Emitter) object;
        fragment.alert = media;
        fragment.listener = new CompleteEmitterAction(emitter);
        ((MainUiController) owner.channelInterface).pushFragment(fragment, true);
    }
}
