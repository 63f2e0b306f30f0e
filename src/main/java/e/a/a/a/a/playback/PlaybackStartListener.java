/*
 * PIN callback used when starting restricted content. On a correct PIN it pops to the first
 * screen, hides the UI, then either seeks to 0 when start-over is allowed or simply plays. On
 * cancel it loads the program's channel through PlaybackHelper. Completion is ignored and failures
 * go to UnrestrictedChannelErrorAction.
 */
package e.a.a.a.a.playback;

import android.support.v4.media.session.MediaControllerCompat;

import app.epg.guide.ChannelItem;
import app.playback.DeviceCapabilities;
import app.playback.MediaSessionHolder;
import app.parental.pin.PinCallback;
import app.tvcontroller.MainUiController;
import app.tvcontroller.UiActionHandler;
import app.tv.fragments.UiFragmentInterface;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;

public final class PlaybackStartListener implements PinCallback {
  public final UiFragmentInterface fragment;

  public final ContentData contentData;

  public final MediaControllerCompat mediaController;

  public final UiActionHandler actionHandler;

  public PlaybackStartListener(UiFragmentInterface fragment, ContentData contentData, MediaControllerCompat mediaController, UiActionHandler actionHandler) {
    this.fragment = fragment;
    this.contentData = contentData;
    this.mediaController = mediaController;
    this.actionHandler = actionHandler;
  }

    @Override
  public void onSuccess() {
    ((MainUiController)fragment).popToFirstFragment(true);
    ((MainUiController)fragment).hideUi();

    // Start-over permission is checked against the current media session; seeking to 0 restarts
    // from the beginning instead of resuming where playback was.
    if (DeviceCapabilities.isStartoverAllowed(contentData, MediaSessionHolder.getInstance().getSession())) {
      mediaController.getTransportControls().seekTo(0L);
    } else {
      mediaController.getTransportControls().play();
    }
  }

  /**
   * Cancelling the PIN reloads the program's channel; load errors show the playback error
   * (UnrestrictedChannelErrorAction), and the completion needs nothing more.
   */
  @Override
  public void onCancel() {
    // The channel is looked up by the program's channel id, so contentData must carry programData
    // or this line throws NullPointerException.
    final ChannelItem channel = AppManager.coreController.getGuideRepository().getChannel(contentData.programData.channel_id);
    rx.Completable channelSelectObservable = new PlaybackHelper(fragment, actionHandler).loadChannel(channel);
    channelSelectObservable.subscribe(EmptyPlaybackAction.INSTANCE, new UnrestrictedChannelErrorAction(actionHandler));
  }
}
