/*
 * Presents an upgrade prompt built from the upgrade check held by UpgradeManager. onCreate wires
 * the upgrade and cancel buttons and shows the check's message, hiding the cancel button when the
 * check's action is forced_upgrade. onResume reads the title, message and button text aloud
 * through the accessibility announcer. Backing out, unless a config flag is set, records upgrade
 * info and broadcasts an app-close request.
 */
package com.symerex.client.connect.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.rest.data.UpgradeCheck;

import app.tvcontroller.StringUtils;
import app.alert2.ErrorAlert;
import app.guide.ui.ContentUtils;
import app.guide.ui.UpgradeManager;
import app.core.logging.Logger2;
import app.shell.screens.BaseShellActivity;
import tv.app.client.shared.screens.CancelUpgradeClickListener;
import tv.app.client.shared.screens.UpgradeClickListener;

public class ForceUpgradeActivity extends BaseShellActivity {
    /**
     * Kept for the accessibility announcement in onResume.
     */
    public String upgradeMessage;
    public Button upgradeButton;
    public TextView titleView;
    /**
     * upgradeAction and upgradeVersion are passed to the upgrade log when the user backs out.
     */
    public String upgradeAction;
    public String upgradeVersion;

    @Override
    public void refreshUI(String contentType) {
        // not implemented
    }

    @Override
    public String getScreenName() {
        return "OBE/Force Upgrade";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_upgrade);

        UpgradeCheck upgradeCheck = UpgradeManager.getInstance().upgradeCheck;
        // A missing upgrade check leaves action null, so the cancel button stays visible.
        String action = (upgradeCheck != null ? upgradeCheck.getAction() : null);

        upgradeButton = (Button) findViewById(R.id.upgrade_button);
        upgradeButton.setOnClickListener(new UpgradeClickListener(this));

        Button cancelButton = (Button) findViewById(R.id.upgrade_cancel_button);
        // The cancel button is optional in the layout.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CancelUpgradeClickListener(this));
            // Compared ignoring case; for a forced upgrade, the user cannot dismiss the prompt.
            if ("forced_upgrade".equalsIgnoreCase(action)) {
                cancelButton.setVisibility(View.GONE);
            }
        }
        TextView textview = (TextView) findViewById(R.id.upgrade_textview);
        UpgradeCheck upgradeCheckObject = UpgradeManager.getInstance().upgradeCheck;
        // A missing upgrade check shows an empty message.
        upgradeMessage = (upgradeCheckObject != null ? upgradeCheckObject.message : "");
        textview.setText(upgradeMessage);

        // Looked up here because onResume reads its text.
        titleView = (TextView) findViewById(R.id.upgrade_title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code closes the app when the launched activity returns.
        if (requestCode == 12122) {
            ContentUtils.sendCloseAppBroadcast();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, one announcement joins the title, message and button text
        // with newlines.
        AppManager.coreController.getAccessibilityAnnouncer().announce(titleView.getText().toString()
                + "\n" + upgradeMessage + "\n" + upgradeButton.getText().toString());
    }

    @Override
    public void onStart() {
        ActionBar actionBarSupport = getSupportActionBar();
        if (actionBarSupport != null) {
            actionBarSupport.hide();
        }
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // With the config flag set, back does nothing and the prompt stays.
        if (AppManager.isConfigFlagSet()) {
            return;
        }
        String apkPackage = StringUtils.getPackageKey(this.getApplicationContext());
        // The upgrade log is updated before the close broadcast and the default back handling.
        Logger2.getInstance().upgradeInfo.update(apkPackage, upgradeAction, upgradeVersion, true);
        ContentUtils.sendCloseAppBroadcast();
        super.onBackPressed();
    }

    @Override
    public ErrorAlert.DismissCallback getOnErrorListener() {
        return null;
    }
}
