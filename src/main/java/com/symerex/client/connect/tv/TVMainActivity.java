package com.symerex.client.connect.tv;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import app.alert2.AlertManager;
import app.alert2.BaseAlert;
import app.tvcontroller.TvControllerFragment;

/**
 * The TV program's start: hosts TvControllerFragment, which runs the TV screens, and hands it the
 * activity's keys, new intents (deep links are read from the activity's intent when fragments
 * resume), and the visible-behind and long-press Back events.
 */
public class TVMainActivity extends FragmentActivity {
    public TvControllerFragment controller;
    /** Shows the app's queued alerts through the controller while the activity is in front. */
    public rx.Subscriber<BaseAlert> alerts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = (TvControllerFragment) getSupportFragmentManager().findFragmentByTag(TvControllerFragment.TAG);
        if (controller == null) {
            controller = new TvControllerFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, controller, TvControllerFragment.TAG)
                    .commit();
        }
    }

    /**
     * The controller sees each key first (alerts, the current screen's key handler, channel
     * numbers); what it leaves goes to the focused views, then to onKeyDown and onKeyUp.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (controller.isAdded() && controller.routeKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (controller.isAdded() && controller.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (controller.isAdded() && controller.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return (controller.isAdded() && controller.onBackKeyLongPress(keyCode, event)) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        controller.onResumeFragments();
        alerts = new rx.Subscriber<BaseAlert>() {
            @Override
            public void onNext(BaseAlert alert) {
                controller.showPrompt(alert);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        AlertManager.getInstance().subscribe(alerts);
    }

    @Override
    protected void onPause() {
        alerts.unsubscribe();
        super.onPause();
    }

    /**
     * A deep link that arrives while running replaces the activity's intent, so the controller
     * handles it when the fragments resume.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        controller.onNewIntent(intent);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onVisibleBehindCanceled() {
        controller.onVisibleBehindCanceled();
        super.onVisibleBehindCanceled();
    }
}
