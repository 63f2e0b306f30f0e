/*
 * Applies each distinct blackout policy on the main thread. It sets blackoutActive from the policy
 * type and dispatches to the BlackoutCallback, which replaces media, shows an overlay or resumes
 * playback. Once a blackout is active, it marks the range checker's current program as blacked
 * out. When the callback reports a switch, it notifies the state change for the channel.
 */
package app.blackout

import com.symerex.client.connect.core.util.clientconfig.ClientConfig as AppConfig
import app.core.logging.Logger2
import app.dictionary.StringDictionary as ClientDictionary
import app.playback.session.MediaSessionController
import app.content.util.ContentUtils.toBlackoutString
import com.itv.tv.platform.R
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import com.symerex.client.connect.core.media.blackout.Blackout
import com.symerex.client.connect.core.media.blackout.Blackout.Type
import com.symerex.client.connect.core.media.blackout.BlackoutOverlayView
import rx.functions.Action1

class BlackoutPolicyHandler constructor(private val controller: BlackoutController) : Action1<Blackout> {

  override fun call(blackout: Blackout) {
    Logger2.getInstance().log(BlackoutController.TAG, LogLevel.DEBUG,
        "Applying blackout policy: $blackout for channel: ${controller.channel?.toBlackoutString()}")

    var mediaSwitched = false
    // Captured before the overwrite below so a NONE policy can tell whether there is a blackout to
    // clear.
    val wasBlackedOut = controller.blackoutActive
    controller.blackoutActive = blackout.type != Type.NONE
    when (blackout.type) {
      // mediaSwitched follows replaceMedia's return value; the image and text overlays always
      // count as switched.
      Type.MEDIA -> mediaSwitched = (controller.blackoutCallback as MediaSessionController.BlackoutCallback).replaceMedia(blackout.media)
      Type.IMAGE -> {
        // An empty image URL falls back to the configured default image.
        val imageUrl = if (blackout.imageUrl.isEmpty())
          AppConfig.getInstance().getString("blackout_default_image")
        else
          blackout.imageUrl
        (controller.blackoutCallback as MediaSessionController.BlackoutCallback).showBlackout(
                BlackoutOverlayView(Type.IMAGE, imageUrl, controller.context))
        mediaSwitched = true
      }
      Type.TEXT -> {
        (controller.blackoutCallback as MediaSessionController.BlackoutCallback).showBlackout(
            BlackoutOverlayView(Type.TEXT,
                ClientDictionary.getInstance().getText(R.string.alert_blackout_message),
                controller.context))
        mediaSwitched = true
      }
      Type.ERROR -> throw IllegalStateException("ERROR state is not allowed in applyPolicy, it is filtered out already")
      Type.NONE -> {
        // Only clear the blackout if it was active before.
        if (wasBlackedOut) {
          mediaSwitched = (controller.blackoutCallback as MediaSessionController.BlackoutCallback).resumePlayback()
        }
      }
    }

    controller.rangeChecker?.let {
      val latestResult = it.latestRangeResult
      // Marks the program once, e.g. (P, false) with an IMAGE policy becomes (P, true) and calls
      // onBlackoutResult(true); a later TEXT policy finds true and sends nothing.
      if (controller.blackoutActive && latestResult != null) {
        Logger2.getInstance().log(BlackoutRangeChecker.TAG, LogLevel.DEBUG,
            "Blackout started! Marking current program as blacked out until it ends! ${it.describeProgram(latestResult.first)}")
        it.latestRangeResult = latestResult.copy(second = true)
        if (!latestResult.second) {
          it.listener.onBlackoutResult(true)
        }
      }
    }

    // The state change is sent only when the callback reports a switch, and only while a channel
    // is still set.
    if (mediaSwitched) {
      Logger2.getInstance().log(BlackoutController.TAG, LogLevel.DEBUG, "Media switched to ${blackout.argument}")
      controller.channel?.let { channel ->
        val originalBlackoutState = controller.blackoutActive
        (controller.blackoutCallback as MediaSessionController.BlackoutCallback).onBlackoutStateChanged(channel, originalBlackoutState)
      }
    }
  }
}
