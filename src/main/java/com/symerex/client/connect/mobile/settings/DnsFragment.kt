/*
 * Builds the Do Not Sell settings screen, with texts from the shared string store and two switches
 * for the local and global opt-out. On every start, onStart fetches the current global state and
 * passes the result and any error to DnsStateAction and DnsErrorAction on the main thread. Turning
 * global on also turns local on. A global change made by touch is also sent through
 * updateGlobalDns in a coroutine, and a failure is shown as a network error.
 */
package com.symerex.client.connect.mobile.settings

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView

import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager

import rx.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.di.AppComponent2
import app.guide.ui.ContentErrorHelper
import app.shell.screens.BaseFragment
import e.a.a.a.d.dns.DnsLinkClickListener
import e.a.a.a.d.dns.DnsToggleListener
import e.a.a.a.d.dns.DnsStateAction
import e.a.a.a.d.dns.DnsErrorAction

private const val SCREEN_DNS_WEB_OPV: String = "Do Not Sell"

class DnsFragment : BaseFragment() {
    /**
     * The repository is resolved when the fragment is constructed by casting the app dependencies,
     * and the cast throws if they are not an ApiComponent.
     */
    val dnsRepository = (AppManager.dependencies as AppComponent2.ApiComponent).dnsRepository

    lateinit var localDnsSwitch: Switch
    lateinit var globalDnsSwitch: Switch

    override fun getScreenName() = SCREEN_DNS_WEB_OPV

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_dns, container, false)
        val stringDictionary = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore

        /* Set general Do not sell descriptions */
        val descriptionTextView = rootView.findViewById<TextView>(R.id.dns_message)
        descriptionTextView.text = stringDictionary.getText(R.string.dns_message)

        val learnMoreTextView = rootView.findViewById<TextView>(R.id.dns_learn_more_text)
        val text = SpannableString(stringDictionary.getText(R.string.dns_learn_more_text))
        text.setSpan(UnderlineSpan(), 0, text.length, 0) // Keep underlining

        learnMoreTextView.text = text
        learnMoreTextView.setOnClickListener(DnsLinkClickListener(this))

        localDnsSwitch = rootView.findViewById<Switch>(R.id.dns_local_switch)
        globalDnsSwitch = rootView.findViewById<Switch>(R.id.dns_global_switch)
        localDnsSwitch.setOnCheckedChangeListener(DnsToggleListener(this))
        globalDnsSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                dnsRepository.setGlobalDns(isChecked) // Set value every time they change the global switch
                /* If global DNS is turned on, local setting should be automatically set to on */
                if (isChecked) {
                    // Setting isChecked fires the local switch's listener when its state actually
                    // changes, just as a tap would.
                    localDnsSwitch.isChecked = true
                }

                // isPressed is true only while a touch is active, so changes made in code stop
                // here. In that case setGlobalDns and the local switch are still updated, but
                // updateGlobalDns is not called.
                if (!button.isPressed) {
                    return
                }

                // A new scope is created for each toggle. The work runs on the main thread so the
                // error helper can show UI, and catching Throwable keeps a failed update from
                // escaping the coroutine.
                CoroutineScope(SupervisorJob() + Dispatchers.Default).launch(Dispatchers.Main) {
                    try {
                        dnsRepository.updateGlobalDns(isChecked)
                    } catch (error: Throwable) {
                        ContentErrorHelper.showNetworkError(
                            R.string.set_dns_error_message,
                            error,
                            dnsRepository
                        )
                    }
                }

            }
        })
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onStart()
    {
        super.onStart()

        /* Get the current state of the Global DNS settings */
        dnsRepository.getGlobalDnsState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DnsStateAction<Any>(this), DnsErrorAction<Any>(this))
    }

    override fun refreshScreen(action: String?) {}
}
