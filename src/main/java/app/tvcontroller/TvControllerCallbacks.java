package app.tvcontroller;

import android.content.Intent;
import android.view.KeyEvent;

import app.alert2.BaseAlert;

/**
 * What the TV program's activity (TVMainActivity) and the playback screens hand to the TV
 * controller: keys, new intents, resumed fragments, the end of visible-behind playback, prompts,
 * and the questions playback asks about the screens over it.
 */
public interface TvControllerCallbacks {
    /** Returns true when the key is consumed and must go no further. */
    boolean routeKeyEvent(KeyEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onBackKeyLongPress(int keyCode, KeyEvent event);

    void onResumeFragments();

    void onNewIntent(Intent intent);

    void onVisibleBehindCanceled();

    boolean showPrompt(BaseAlert prompt);

    boolean isPostrollShowing();

    void showQuickChannelChangeInfo();
}
