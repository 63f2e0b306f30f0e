/*
 * Builds the Help screen by inflating its layout and filling the title and message views with text
 * from the shared string store. The text is looked up each time the view is created.
 */
package com.symerex.client.connect.mobile.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager

import app.di.AppComponent2
import app.shell.screens.BaseFragment

class HelpFragment : BaseFragment() {

    override fun getScreenName() = "Help"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.fragment_help, container, false)
        // The texts come from the shared store, so the screen shows whatever that store holds at
        // the moment the view is built.
        val stringDictionary =
            (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore

        /* Set Help Title*/
        val helpTitleTextView = rootView.findViewById<TextView>(R.id.help_title)
        helpTitleTextView.text = stringDictionary.getText(R.string.help_title)

        /* Set Help Message */
        val helpMessageTextView = rootView.findViewById<TextView>(R.id.help_message)
        helpMessageTextView.text = stringDictionary.getText(R.string.help_message)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refreshScreen(action: String?) {}
}
