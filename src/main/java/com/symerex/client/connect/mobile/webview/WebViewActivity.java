/*
 * Hosts a WebFragment configured entirely from the launch intent's extras. onCreate sets the
 * layout and the toolbar, picks the fragment type, copies the URL, button and title extras into
 * the fragment's arguments and adds the fragment to main_layout. setupToolbar reads the
 * up-navigation flag and the title. navigateUpTo finishes the activity instead of navigating when
 * fragmentType names the privacy-policy or external-link fragment.
 */
package com.symerex.client.connect.mobile.webview;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.itv.tv.platform.R;

import app.tvcontroller.StringUtils;
import app.alert2.ErrorAlert;
import app.shell.screens.BaseShellActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

public class WebViewActivity extends BaseShellActivity {

    /**
     * Set from the "webviewWebfragmentType" extra in onCreate. Without that extra it stays null,
     * and navigateUpTo then uses the default navigation.
     */
    public String fragmentType;

    @Override
    public void refreshUI(String tag) {

    }

    @Override
    public ErrorAlert.DismissCallback getOnErrorListener() {
        return null;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // getExtras() must be non-null here. A missing flag reads as false, so up navigation is
        // off unless the flag is set.
        boolean showUpNavigation = getIntent().getExtras().getBoolean("webViewShowUpNavigation");
        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(R.color.transparent);
            bar.setDisplayShowHomeEnabled(false);

            if (!showUpNavigation) {
                bar.setDisplayHomeAsUpEnabled(false);
            } else {
                bar.setDisplayHomeAsUpEnabled(true);
            }

            // An empty or missing title leaves the action bar's existing title in place.
            String title = getIntent().getExtras().getString("webViewTitleText");
            if (StringUtils.isNotEmpty(title)) {
                bar.setTitle(title);
            }
        }
    }


    @Override
    public boolean navigateUpTo(Intent upIntent) {
        boolean navigateTo = true;
        // The match is case-insensitive; for these two types the activity just finishes. True is
        // returned in every case.
        if ("privacyPolicyWebFragment".equalsIgnoreCase(this.fragmentType) || "ExternalLinkWebFragment".equalsIgnoreCase(
                this.fragmentType)) {
            navigateTo = false;
            finish();
        }

        if (navigateTo) {
            super.navigateUpTo(upIntent);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        setupToolbar();

        /*~~~~~~~~~~~~~~~~~~~~*/
        /* Main Initialisation */
        /*~~~~~~~~~~~~~~~~~~~~*/
        FragmentManager fm = (FragmentManager) getSupportFragmentManager();
        Objects.requireNonNull(fm);
        FragmentTransaction ft = fm.beginTransaction();

        String eulaWebView = getIntent().getStringExtra("webviewWebfragmentType");
        Fragment webFragment = null;
        if (eulaWebView != null) {
            this.fragmentType = eulaWebView;
            // Only an exact, case-sensitive match throws, which ends onCreate before any fragment
            // is added. Any other value, or no value, gets a WebFragment.
            if ("ExternalLinkWebFragment".equals(eulaWebView)) {
                throw new IllegalStateException("External App Linking is no longer supported.");
            } else {
                webFragment = new WebFragment();
            }
        } else {
            webFragment = new WebFragment();
        }

        // Copies the extras into the arguments under the same key names. Boolean extras that are
        // missing become false.
        Bundle args = new Bundle();
        args.putString("webViewUrl", getIntent().getStringExtra("webViewUrl"));
        args.putBoolean("webViewButtonActionVisibility", getIntent().getExtras().getBoolean("webViewButtonActionVisibility"));
        args.putBoolean("webViewControlVisibility", getIntent().getExtras().getBoolean("webViewControlVisibility"));
        args.putString("webViewButtonText", getIntent().getStringExtra("webViewButtonText"));
        args.putString("webViewButtonAction", getIntent().getStringExtra("webViewButtonAction"));
        args.putString("webViewTitleText", getIntent().getStringExtra("webViewTitleText"));
        webFragment.setArguments(args);

        // 1 is the add operation
        ft.add(R.id.main_layout, webFragment, WebFragment.TAG);
        // The fragment is tagged with WebFragment.TAG, so it can be looked up through the fragment
        // manager.
        ft.commit();
    }

}
