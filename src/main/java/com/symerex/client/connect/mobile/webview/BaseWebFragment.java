/*
 * Hosts a WebView whose URL, control bar and optional action button are configured from the Bundle
 * that a subclass returns from getWebArguments. onCreateView inflates the layout, installs
 * PageLoadClient and ProgressChromeClient, and enables JavaScript, DOM storage and the wide
 * viewport. It loads the URL only if it is http or https. The inner clients and onClick share the
 * webView, progressBar, backButton and forwardButton fields, so page events update the spinner,
 * the progress value and whether back and forward are enabled. The action button either records
 * EULA acceptance and finishes the activity or starts the upgrade flow, depending on buttonAction.
 */
package com.symerex.client.connect.mobile.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.ui.ToastHelper;

import app.di.AppComponent2;
import app.guide.ui.PreferenceStore;
import app.guide.ui.UpgradeManager;
import app.dictionary.StringDictionary;
import app.shell.screens.BaseFragment;

/**
 * Handles webview.
 */
public abstract class BaseWebFragment extends BaseFragment implements View.OnClickListener {

    public static final int DEFAULT_ERROR_CODE = 0;

    public WebView webView;
    public ProgressBar progressBar;
    public Button backButton;
    public Button forwardButton;

    /**
     * Set in onCreateView from the arguments, and empty when the action button is hidden. onClick
     * compares it case-insensitively with "Home" and "ForceUpgrade"; any other value makes the
     * button do nothing.
     */
    public String buttonAction;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.webview_btn_refresh) {
            webView.reload();
        } else if (v.getId() == R.id.webview_btn_fwd) {
            webView.goForward();
        } else if (v.getId() == R.id.webview_btn_back) {
            webView.goBack();
        } else if (v.getId() == R.id.webview_btn_Action) {
            // "Home" marks the EULA as accepted in the preference store before finishing the host
            // activity.
            if ("Home".equalsIgnoreCase(this.buttonAction)) {
                PreferenceStore.getInstance().setEulaAccepted(true);
                this.getActivity().finish();
            } else if ("ForceUpgrade".equalsIgnoreCase(this.buttonAction)) {
                UpgradeManager.getInstance().openUpdateAndClose(this.getActivity());
            }
        }

    }

    /**
     * Supplies the configuration Bundle. A null return skips all setup and only shows the
     * invalid-URL toast when an activity is attached.
     */
    public abstract Bundle getWebArguments();


    /**
     * A WebViewClient used to load a web page.
     * Accessed through the activity's WebView.
     */
    public class PageLoadClient extends WebViewClient {
        /**
         * The null checks matter because these clients are installed before progressBar and the
         * buttons are assigned later in onCreateView, and those fields stay null when the
         * arguments are null.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            // Back and forward are re-evaluated after every finished page, so their enabled state
            // follows the WebView's history.
            if (backButton != null) {
                backButton.setEnabled(webView.canGoBack());
            }
            if (forwardButton != null) {
                forwardButton.setEnabled(webView.canGoForward());
            }
        }

        /**
         * Applies the same button refresh as onPageFinished whenever the visited history changes.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (backButton != null) {
                backButton.setEnabled(webView.canGoBack());
            }
            if (forwardButton != null) {
                forwardButton.setEnabled(webView.canGoForward());
            }
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description,
                                    final String failingUrl) {

            showLoadError();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * A WebChromeClient that reports the page load progress.
     * Accessed through the activity's WebView.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progressBar != null) {
                // Progress values are applied directly, so they rely on the max of 100 set in
                // onCreateView.
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(view, progress);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_base_web, container, false);
        // Stays empty when there are no arguments. Otherwise it is replaced by the argument value
        // or by the intent's query parameter.
        String url = "";
        //webview
        this.webView = v.findViewById(R.id.webview);
        this.webView.setWebChromeClient(new ProgressChromeClient());
        this.webView.setWebViewClient(new PageLoadClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setInitialScale(1);
        boolean isValidURL = false;
        Activity activity = getActivity();
        Bundle bundle = this.getWebArguments();
        StringDictionary dictionary = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
        if (bundle != null) {
            url = bundle.getString("webViewUrl"); // Get the argument to this Web Fragment.
            boolean controlsVisibility = bundle.getBoolean("webViewControlVisibility", false);
            boolean buttonActionVisibility = bundle.getBoolean("webViewButtonActionVisibility", false);
            // The button text and action are read only when the button is to be shown; otherwise
            // both are empty strings.
            String buttonText = buttonActionVisibility ? bundle.getString("webViewButtonText") : "";
            this.buttonAction = buttonActionVisibility ? bundle.getString("webViewButtonAction") : "";

            // Example: if the arguments have no URL but the intent's data URI carries the
            // attributions link parameter, that link is loaded with the controls shown and no
            // action button, whatever the arguments asked for.
            if (TextUtils.isEmpty(url)) {
                Uri data = activity.getIntent().getData();
                if (data != null) {
                    // fall back to the link passed in the intent data
                    url = data.getQueryParameter(getString(R.string.attributions_link_identifier));
                }
                controlsVisibility = true;
                buttonActionVisibility = false;
            }

            isValidURL = URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);

            if (isValidURL) {
                webView.loadUrl(url);
            }

            // The toast appears only if isVisible() is already true at this point in view
            // creation.
            if (!isValidURL && isVisible()) {
                dictionary = ((AppComponent2.ApiComponent) AppManager.dependencies).getSharedStore();
                ToastHelper.show(getContext(), dictionary.getText(R.string.toast_webview_not_valid_url));
            }

            //show action button and set up button action accordingly
            Button interfaceButton = (Button) v.findViewById(R.id.webview_btn_Action);
            if (buttonActionVisibility){
                interfaceButton.setText(buttonText);
                interfaceButton.setVisibility(View.VISIBLE);
                interfaceButton.setOnClickListener(this);
            } else {
                interfaceButton.setVisibility(View.GONE);
            }


            //show/hide web controls accordingly, hide only when currently showing
            RelativeLayout webViewControls = (RelativeLayout) v.findViewById(R.id.webview_controls);
            // The controls are hidden only if the layout currently shows them, and are shown
            // whenever they are requested. If the layout starts them hidden and they are not
            // requested, nothing changes.
            if (!controlsVisibility && webViewControls.getVisibility() == View.VISIBLE) {
                webViewControls.setVisibility(View.GONE);
            } else if (controlsVisibility){
                webViewControls.setVisibility(View.VISIBLE);
            }

            /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/
            /* Progress Bar */
            /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/
            progressBar = v.findViewById(R.id.webview_progress);
            // The range 0–100 matches the values that onProgressChanged passes to setProgress.
            progressBar.setMax(100);


            /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/
            /* Webview Controls */
            /*~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/
            backButton = v.findViewById(R.id.webview_btn_back);
            // The initial enabled states come from the history before the load started above has
            // finished; PageLoadClient updates them later.
            backButton.setEnabled(webView.canGoBack());
            backButton.setOnClickListener(this);
            forwardButton = v.findViewById(R.id.webview_btn_fwd);
            forwardButton.setEnabled(webView.canGoForward());
            forwardButton.setOnClickListener(this);
            v.findViewById(R.id.webview_btn_refresh).setOnClickListener(this);

        } else if (activity != null) {
            // With no arguments, nothing is loaded, no controls are wired, and the progress bar
            // and button fields stay null.
            ToastHelper.show(activity, dictionary.getText(R.string.toast_webview_not_valid_url));
        }

        return v;
    }

    public final void showLoadError() {
    }
}
