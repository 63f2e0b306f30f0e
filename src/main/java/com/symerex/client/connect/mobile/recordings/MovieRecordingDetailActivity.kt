/*
 * Shows one movie recording's details by hosting a MovieRecordingDetailsFragment. onCreate passes
 * it the inherited refId as "mRefId", puts it in the container, then binds the base views and
 * hides the spinner. Screen naming and REFRESH_UI reloads both go to that fragment, so they need
 * onCreate to have run first.
 */
package com.symerex.client.connect.mobile.recordings

import android.os.Bundle

import com.itv.tv.platform.R

import app.details.network.DetailsBaseActivity
import app.recording.MovieRecordingDetailsFragment

class MovieRecordingDetailActivity : DetailsBaseActivity() {
    private lateinit var detailFragment: MovieRecordingDetailsFragment

    override fun getScreenName(): String{
        // A true isRecordingAvailable gives the Scheduled name and false gives Recorded;
        // detailFragment is lateinit, so a call before onCreate throws.
        return if (detailFragment.isRecordingAvailable ) "Movie Recording Actions/Scheduled"
        else "Movie Recording Actions/Recorded"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_movie_recording_detail)

        val arguments = Bundle()
        arguments.putString("mRefId", refId)
        detailFragment = MovieRecordingDetailsFragment(this)
        detailFragment.arguments = arguments

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, detailFragment)
            .commit()

        super.bindViews()
        setSpinnerVisible(false)

    }

    override fun onStartupComplete() {

    }

    override fun refreshUI(action: String?) {
        if ("com.symerex.mobiconnect.REFRESH_UI" == action) {
            detailFragment.loadRecording()
        }
    }
}
