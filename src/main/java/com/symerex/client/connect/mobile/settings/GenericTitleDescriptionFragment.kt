/*
 * Shows one description chosen by a screen key in the fragment arguments. onViewCreated reads the
 * key and looks up the matching string in the shared store. Only the accessibility statement key
 * maps to text, so any other key leaves the description blank. getScreenName maps the same key to
 * a screen name and falls back to the class name.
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

class GenericTitleDescriptionFragment : BaseFragment() {
    /**
     * This is assigned only in onViewCreated, and only when arguments exist, so getScreenName
     * throws if it runs before that.
     */
    private lateinit var screenNameKey: String

    override fun getScreenName(): String = when(screenNameKey) {
        "screen_accessibility_statement" -> "Settings/Legal/Accessibility Statement"
        else -> javaClass.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_title_description, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dnsDescriptionView = view.findViewById<TextView>(R.id.description_text)

        val stringDictionary = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore

        var description: String? = null

        arguments?.apply {
            screenNameKey = getString("screen_name_argument_key") ?: ""

            description = when(screenNameKey) {
                "screen_accessibility_statement" ->
                    stringDictionary.getText(R.string.accessibility_statement_message)

                else -> null
            }

        }

        // A null description sets the view to show no text.
        dnsDescriptionView.text = description
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refreshScreen(action: String?) {}
}
