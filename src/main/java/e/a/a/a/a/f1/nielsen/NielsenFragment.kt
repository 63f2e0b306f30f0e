/*
 * Shows the opt-out page in a WebView by loading whatever URL NielsenManager holds as optOutUrl
 * when the view is created. LegalMenuFragment pushes this fragment only after that URL passes
 * StringUtils.isValidUrl. The fragment performs no check of its own.
 */
package e.a.a.a.a.f1.nielsen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.itv.tv.platform.R

import app.media.nielsen.NielsenManager
import app.tv.fragments.TvBaseFragment

class NielsenFragment: TvBaseFragment() {
    override fun getTitle() = "About Nielsen Measurements"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        keyHandlingEnabled = false
        return inflater.inflate(R.layout.fragment_about_nielsen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val webView : WebView = view.findViewById(R.id.webview_about_nielsen)
        val nielsenManager = NielsenManager.getInstance()
        // The URL is read once here, so a later change to optOutUrl is not shown until the view is
        // recreated.
        webView.loadUrl(nielsenManager.optOutUrl)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
