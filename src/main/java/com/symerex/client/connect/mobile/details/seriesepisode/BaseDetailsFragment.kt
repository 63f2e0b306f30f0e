package com.symerex.client.connect.mobile.details.seriesepisode

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.core.recordings.ActionPresenter
import app.shell.screens.BaseFragment
import app.shell.screens.BaseShellActivity
import com.itv.tv.platform.R
import rx.functions.Action0

abstract class BaseDetailsFragment : BaseFragment(), ActionPresenter {

    lateinit var detailsRecycler: RecyclerView
    var title: String? = null
    lateinit var spinner: ProgressBar
    /** The id of the content the screen details (from its arguments). */
    var refId: String = ""
    /** True when the screen logs its own screen view, so the activity does not log it again. */
    var logsOwnScreenView: Boolean = false

    fun requireRecyclerView(): RecyclerView = detailsRecycler

    fun requireBaseActivity(): BaseShellActivity = requireActivity() as BaseShellActivity

    /**
     * Sets the action bar title and hides the up button.
     */
    fun setActionBarTitle(title: String) {
        val activity = requireActivity() as AppCompatActivity
        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            // The indicator is set to a transparent resource so no up arrow shows even where an
            // indicator is drawn.
            actionBar.setHomeAsUpIndicator(R.color.transparent)
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.title = title
        }
    }

    fun setSpinnerVisible(visible: Boolean) {
        // GONE, not INVISIBLE, so the spinner takes no layout space when hidden.
        spinner.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showDialog(dialogFragment: DialogFragment) {
        val activity = requireActivity()
        // The dialog goes to the activity's fragment manager, so it is not tied to this fragment's
        // child fragments.
        dialogFragment.show(activity.supportFragmentManager, "dialog_fragment")
    }

    override fun showProgress() {
        setSpinnerVisible(true)
    }

    /** A load of the screen's content started: the spinner shows. */
    fun onLoadingStarted() {
        showProgress()
    }

    override fun runWhenLoggedIn(onCompletedAction: Action0) {
        // The screen's recording actions run for the logged-in user.
        if ((com.symerex.client.connect.core.AppManager.dependencies as app.di.AppComponent2.ApiComponent).getLoginController().loginStatus == com.symerex.client.connect.core.login.LoginStatus.LoggedIn) onCompletedAction.call()
    }

    override fun hideProgress() {
        setSpinnerVisible(false)
    }

    override fun hideBlockingProgress() {
        // The isAdded check avoids touching the window once the fragment is detached; the spinner
        // is still hidden either way.
        if (isAdded) {
            // Let the window take focus again
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
        setSpinnerVisible(false)
    }

    override fun showBlockingProgress() {
        // FLAG_NOT_FOCUSABLE is given as both value and mask so only that flag changes.
        if (isAdded) {
            // Keep the window from taking focus while the spinner shows
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
        }
        setSpinnerVisible(true)
    }

    abstract fun initViews()

    /** The screen's content may have changed: a details screen reloads. */
    open fun onRefreshRequested(message: String?) {
    }

    override fun refreshScreen(action: String?) {
        onRefreshRequested(action)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclasses bind their views here, after the view exists, so initViews can rely on the
        // inflated layout.
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
