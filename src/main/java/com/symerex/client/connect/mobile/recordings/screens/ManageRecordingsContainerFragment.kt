package com.symerex.client.connect.mobile.recordings.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.itv.tv.platform.R
import com.symerex.client.connect.core.log.event.EventConstants
import app.core.logging.Logger2
import app.recordings.screens.observers.ManageRecordingsLogTag
import app.shell.screens.BaseFragment

/**
 * Hosts one ManageRecordingsFragment in R.id.fragment_container, adding it when the container
 * becomes visible and removing it when hidden.
 */
class ManageRecordingsContainerFragment : BaseFragment() {

  /**
   * Currently visible fragment. Set when it is attached to this container and cleared as soon as the container is
   * hidden.
   */
  var primaryFragment: ManageRecordingsFragment? = null

  /**
   * Tracking variable for if user is focused and visible.
   */
  var userVisible: Boolean = userVisibleHint

  /**
   * Adds a new fragment only when the container slot is empty, so repeated calls never stack a
   * second fragment.
   */
  fun attachPrimaryFragment() {
    val fragmentManager: FragmentManager = childFragmentManager
    if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
      ManageRecordingsFragment().run {
        primaryFragment = this
        fragmentManager.beginTransaction().add(R.id.fragment_container, this).commit()
      }
    }
  }

  override fun currentScreenName(): String {
    // Falls back to this class's simple name while no fragment is attached.
    return primaryFragment?.currentScreenName()?: javaClass.simpleName
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      viewGroup: ViewGroup?,
      bundle: Bundle?
  ): View = inflater.inflate(R.layout.fragment_container_layout, viewGroup, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Attach the fragment once the view exists.
    if (userVisibleHint) {
      attachPrimaryFragment()
    }
  }

  /**
   * Hiding tears the child down only once resumed, and showing rebuilds it only once started; in
   * earlier states the hint is recorded and nothing else changes.
   */
  override fun setUserVisibleHint(visible: Boolean) {
    super.setUserVisibleHint(visible)

    // This if prevents multiple calls from firing.
    if (userVisible != visible) {
      userVisible = visible

      lifecycle.currentState.run {
        Logger2.getInstance().log(ManageRecordingsLogTag.TAG, EventConstants.LogLevel.DEBUG,
            "Container visibility = $visible state=${this.name}")
      }

      // Remove the fragment once hidden while at least resumed.
      if (!visible && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
        // Cleared before the lookup so the reference is dropped even when no fragment is found in
        // the container.
        primaryFragment = null
        childFragmentManager.findFragmentById(R.id.fragment_container)?.run {

          Logger2.getInstance().log(ManageRecordingsLogTag.TAG, EventConstants.LogLevel.DEBUG,
              "Remove primary fragment: $this")
          primaryFragment = null
          childFragmentManager.beginTransaction().remove(this).commit()
        }
      } else if (visible && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        // Restore the fragment when we are at least started.
        attachPrimaryFragment()
      }
    }
  }

  /**
   * The page which must be shown on entry (since this is a deep-linked path).
   */
  override fun showStartPage(startPage: String?) {
    // Does nothing while no fragment is attached, so a start page passed then is not applied.
    primaryFragment?.showStartPage(startPage)
  }

  override fun updateContentDescription(description: String?) {
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
