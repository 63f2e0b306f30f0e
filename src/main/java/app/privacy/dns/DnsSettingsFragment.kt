/*
 * Settings screen with two on/off labels showing the local and global DNS state, filled from a
 * DnsModel taken from the dependency graph when the fragment is constructed. onCreateView inflates
 * the layout, loads the localized texts and attaches click listeners that receive this fragment.
 * onStart then requests the current status and hands the result to DnsSuccessAction or
 * DnsErrorAction. Those callbacks and listeners reach the switches, the texts and the model
 * through the fragment's public fields.
 */
package app.privacy.dns

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.content.util.ContentUtils
import app.content.util.DnsModel
import app.di.AppComponent2
import app.tv.fragments.TvBaseFragment
import com.itv.tv.platform.R
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.ui.AnimatedTextView
import com.symerex.client.connect.core.ui.LocalizedTextView
import com.symerex.client.connect.tv.settings.legal.GlobalSwitchClickListener

class DnsSettingsFragment : TvBaseFragment() {

    private var titleText: LocalizedTextView? = null

    /**
     * Loaded in onCreateView; DnsErrorAction reads both to relabel the switches after a failed
     * request.
     */
    lateinit var textOn:String
    lateinit var textOff:String

    lateinit var localDnsSwitch: AnimatedTextView
    lateinit var globalDnsSwitch: AnimatedTextView


    /**
     * Resolved once at construction, before any view exists. Every callback reads this same
     * instance, and DnsErrorAction also passes it to the error helper.
     */
    val dnsModel: DnsModel = (AppManager.dependencies as AppComponent2.ApiComponent).guideProvider.get()

    override fun getTitle(): String = "Do not sell my personal information"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        keyHandlingEnabled = false

        val view = inflater.inflate(R.layout.tv_dns_fragment, container, false)
        titleText = view.findViewById(R.id.dns_title_text)

        val dictionary = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
        val dnsBodyTextView = view.findViewById<TextView>(R.id.dns_body)
        val learnMoreTextView = view.findViewById<TextView>(R.id.dns_learn_more_textview)
        dnsBodyTextView.text = dictionary.getString(R.string.dns_message)
        learnMoreTextView.text = dictionary.getString(R.string.dns_learn_more_tv_message)

        textOn = dictionary.getString(R.string.dns_on)
        textOff = dictionary.getString(R.string.dns_off)

        localDnsSwitch = view.findViewById(R.id.dns_local_switch)
        globalDnsSwitch = view.findViewById(R.id.dns_global_switch)

        // The initial labels come from the model's current flags, before onStart refreshes the
        // status. For example, isLocalDnsEnabled true and isGlobalDnsEnabled false give textOn and
        // textOff.
        localDnsSwitch.text =        if (dnsModel.isLocalDnsEnabled) textOn else textOff
        globalDnsSwitch.text =        if (dnsModel.isGlobalDnsEnabled) textOn else textOff

        // Each listener gets the fragment itself, so it can reach the switches and the model
        // through the public fields.
        localDnsSwitch.setOnClickListener(LocalSwitchClickListener(this))
        globalDnsSwitch.setOnClickListener(GlobalSwitchClickListener(this))

        return view
    }

    // Left and right presses are consumed; other keys go to the base class but are reported as unhandled.
    override fun handleSeekKey(event: KeyEvent): Boolean {
        val keyHandled: Boolean
        if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            keyHandled = true
        } else {
            super.handleSeekKey(event)
            keyHandled = false
        }
        return keyHandled
    }

    override fun onResume() {
        super.onResume()
        // titleText is nullable and set only in onCreateView, so let skips the focus request when
        // no view was made.
        titleText?.let { ContentUtils.requestAccessibilityFocus(it) }
    }

    /**
     * onStart follows onCreateView in the lifecycle, so the lateinit switches and texts are
     * already set when the callbacks write to them.
     */
    override fun onStart() {
        super.onStart()
        // Fetches the DNS status each time the fragment starts; results are delivered on the
        // scheduler given to observeOn, and callbacks write to this fragment's views.
        dnsModel.getDnsStatus()
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                DnsSuccessAction(this), DnsErrorAction(this)
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
