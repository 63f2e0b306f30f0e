/*
 * A dialog for choosing how much extra time to record after a program ends. showPostRollDuration
 * creates it with the settings model, listener and recording, then shows it on the main
 * controller's fragment manager and, on devices other than Fire TV, also shows a toast.
 * onViewCreated wires a PostRollDurationBinder: its confirm action passes the model's selected
 * post-roll to the listener, and its close action dismisses the dialog. onResume selects and
 * focuses the button whose tag equals the currently selected value.
 */
package app.recording.presenters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.ui.AnimatedButton;
import com.symerex.client.connect.core.util.DeviceType;

import app.core.logging.Logger2;
import app.core.recordings.DurationListener;
import app.core.recordings.PostRollDurationBinder;
import app.core.recordings.PostRollSettingsModel;
import app.dictionary.StringDictionary;
import app.tv.fragments.BaseDialogFragment;
import app.tv.fragments.UiFragmentInterface;
import app.tvcontroller.MainUiController;
import app.tvcontroller.UiActionHandler;

public class PostRollDurationFragment extends BaseDialogFragment {
    public PostRollSettingsModel durationState;
    public ContentData recording;
    public DurationListener callback;
    public PostRollDurationBinder presenter;

    public static void showPostRollDuration(ContentData contentData, PostRollSettingsModel postRollSettingsModel, UiFragmentInterface uiFragmentInterface, UiActionHandler uiActionHandler, DurationListener durationListener) {
        PostRollDurationFragment postRollDurationFragment = new PostRollDurationFragment();
        postRollDurationFragment.durationState = postRollSettingsModel;
        postRollDurationFragment.callback = durationListener;
        postRollDurationFragment.recording = contentData;
        postRollDurationFragment.channelInterface = uiActionHandler;
        androidx.fragment.app.FragmentManager fragmentManager = ((MainUiController) uiFragmentInterface).fragmentManager;
        // The tag is the back-stack entry count plus one; for example, 2 entries give the tag "3".
        postRollDurationFragment.show(fragmentManager, String.valueOf(fragmentManager.getBackStackEntryCount() + 1));
        if (AppManager.getDeviceType() != DeviceType.FIRE_TV) {
            com.symerex.client.connect.core.ui.ToastHelper.show(((MainUiController) uiFragmentInterface).activity, StringDictionary.getInstance().getText(R.string.extend_postroll_message));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        // getLocalizedName is evaluated for the argument array, so recording must be set before
        // this is called.
        return String.format("Series Recording Actions/Extra Time", new Object[]{this.recording.getLocalizedName()});
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.post_roll_duration_overlay, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        PostRollDurationBinder postRollDurationBinder = new PostRollDurationBinder((ViewGroup) view, new PostRollDurationBinder.PostRollActions() {
            @Override
            public void onConfirm() {
                PostRollDurationFragment postRollDurationFragment = PostRollDurationFragment.this;
                // The value reported is read from the shared settings model when the user
                // confirms, not when the dialog opens.
                postRollDurationFragment.callback.onDurationSelected(postRollDurationFragment.durationState.getSelectedPostRoll());
            }

            @Override
            public void close() {
                PostRollDurationFragment.this.dismiss();
            }
        });
        this.presenter = postRollDurationBinder;
        postRollDurationBinder.bindModel(this.durationState);
    }

    @Override
    public void onResume() {
        Logger2 logger2 = Logger2.getInstance();
        // Records this recording as the current series context for logging.
        logger2.contentInfo.updateSeriesData(this.recording);
        super.onResume();
        // Selection and focus are applied only when the view exists and is shown on screen.
        if (getView() != null && getView().isShown()) {
            PostRollDurationBinder postRollDurationBinder = this.presenter;
            int i = this.durationState.getSelectedPostRoll();
            // Buttons are looked up by an Integer tag equal to the post-roll value, so a selected
            // value of 30 finds the view tagged Integer 30; if no view has that tag, setSelected
            // throws a NullPointerException.
            View taggedView = getView().findViewWithTag(Integer.valueOf(i));
            Button animatedButton = (AnimatedButton) taggedView;
            animatedButton.setSelected(true);
            animatedButton.requestFocus();
        }
    }
}
