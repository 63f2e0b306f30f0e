package com.symerex.client.connect.mobile;

import android.content.Intent;
import android.os.Bundle;

import com.itv.tv.platform.R;

import app.shell.screens.BaseShellActivity;
import app.shell.screens.SplashFragment;

/**
 * The mobile program's launcher screen: it shows the splash while the app's startup sequence runs
 * (the splash then moves on to login or the main tabs). Logging out comes back here with
 * "isUserLoggingOut" set.
 */
public class MainShellActivity extends BaseShellActivity {
    public static final String TAG = MainShellActivity.class.getSimpleName();

    /** True when this screen was opened by a log out. */
    public boolean isUserLoggingOut;

    @Override
    public int getLayoutId() {
        return R.layout.activity_with_fragment_container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        searchEnabled = false;
        super.onCreate(savedInstanceState);
        readIntent(getIntent());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new SplashFragment(), SplashFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent(intent);
    }

    public void readIntent(Intent intent) {
        isUserLoggingOut = intent != null && intent.getBooleanExtra("isUserLoggingOut", false);
    }

    @Override
    public String getScreenName() {
        return "Splash";
    }
}
