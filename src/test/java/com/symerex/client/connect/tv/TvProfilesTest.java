package com.symerex.client.connect.tv;

import static com.symerex.client.connect.mobile.MobileSession.await;
import static com.symerex.client.connect.tv.TvSession.click;
import static com.symerex.client.connect.tv.TvSession.current;
import static com.symerex.client.connect.tv.TvSession.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import java.net.HttpURLConnection;
import java.net.URL;

import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.LoginController;
import com.symerex.client.connect.core.login.LoginStatus;
import com.symerex.client.connect.core.login.ProfileManager;

import app.content.util.DnsModel;
import app.di.AppComponent2;
import app.dictionary.StringDictionary;
import app.privacy.DeviceInfoFragment;
import app.privacy.SettingsMenuFragment;
import app.privacy.dns.DnsSettingsFragment;
import app.privacy.dns.LegalMenuFragment;
import e.a.a.a.a.f1.profile.DefaultProfilePlaceholderFragment;
import e.a.a.a.a.f1.profile.ManageProfilesFragment;
import e.a.a.a.a.f1.profile.ManageProfilesScreen;
import e.a.a.a.a.f1.profile.ProfileDetailsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
@LazyApplication(LazyLoad.ON)
public class TvProfilesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StubBackend.start();
    }

    /**
     * Settings → profiles: the admin profile has no remove button; Teen is removed after the
     * confirmation; a new profile may not take a name in use, and is added under a free one.
     */
    @Test
    public void removesAndAddsProfiles() throws Exception {
        StringDictionary text = openSettingsAsDave();
        focus(TvSession.tv.findViewById(R.id.tv_settings_menu_option_profiles));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> current() instanceof ManageProfilesScreen);
        ManageProfilesFragment list = (ManageProfilesFragment) current().getChildFragmentManager().findFragmentByTag("manageProfilesFragment");
        await(() -> text(current().getView(), text.getText(R.string.add_new_profile_text)) != null);
        text(current().getView(), text.getText(R.string.add_new_profile_text)).performClick();
        await(() -> current() instanceof ProfileDetailsFragment);
        // The backend serves no avatars tile yet: the screen's error alert is closed.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getShownDialogs().forEach(DialogInterface::dismiss);
        await(() -> true);
        ProfileDetailsFragment details = (ProfileDetailsFragment) current();
        details.nameInput.setText("dave");
        focus(details.saveButton);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(text.getText(R.string.profile_name_invalid_message),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().trim());
        ShadowDialog.getLatestDialog().dismiss();
        details.nameInput.setText("Guest");
        focus(details.saveButton);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> current() instanceof ManageProfilesScreen && ProfileManager.getInstance().getLoadedProfiles().size() == 3);
        assertEquals("Guest", ProfileManager.getInstance().getLoadedProfiles().get(2).user_nick_name);

        list = (ManageProfilesFragment) current().getChildFragmentManager().findFragmentByTag("manageProfilesFragment");
        list.setSelectedPosition(2); // the D-pad down to Teen's row
        await(() -> text(current().getView(), "Teen") != null);
        assertEquals(View.INVISIBLE, removeButton("Dave").getVisibility());
        removeButton("Teen").performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ProfileManager.getInstance().getLoadedProfiles().size() == 2);
        ProfileManager.getInstance().loadProfilesCompletable().await();
        assertEquals(2, ProfileManager.getInstance().getLoadedProfiles().size());
        assertEquals("Guest", ProfileManager.getInstance().getLoadedProfiles().get(1).user_nick_name);
    }

    /**
     * Settings → Sign out → Yes: the stored tokens are cleared (the backend revokes them) and the
     * menu offers Sign in again.
     */
    @Test
    public void signsOutFromSettings() throws Exception {
        StringDictionary text = openSettingsAsDave();
        focus(TvSession.tv.findViewById(R.id.tv_settings_menu_option_sign_out));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        LoginController controller = ((AppComponent2.ApiComponent) AppManager.dependencies).getLoginController();
        String token = controller.getAuthController().getAccessToken();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> controller.getLoginStatus() == LoginStatus.LoggedOut);
        assertNull(controller.getAuthController().getAccessToken());
        // The backend ended the session: the app's last access token is refused.
        HttpURLConnection usage = (HttpURLConnection) new URL("https://localhost:" + StubBackend.port()
                + "/guide/v5/recording/demo/tv/1.0/default/p6/usage_summary.json").openConnection();
        usage.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(401, usage.getResponseCode());
        press(KeyEvent.KEYCODE_MENU);
        await(() -> TvSession.shows(text.getText(R.string.menu_sign_in)));
        assertEquals(true, TvSession.shows(text.getText(R.string.menu_sign_in)));
    }

    /**
     * Settings → Legal → "do not sell": the choice for every device, turned on, turns this
     * device's on too and is saved to the backend as the profile's setting.
     */
    @Test
    public void theDoNotSellChoiceIsSaved() throws Exception {
        openSettingsAsDave();
        focus(TvSession.tv.findViewById(R.id.tv_settings_menu_option_legal));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> current() instanceof LegalMenuFragment);
        focus(TvSession.tv.findViewById(R.id.tv_legal_menu_option_dns));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> current() instanceof DnsSettingsFragment);
        DnsSettingsFragment dns = (DnsSettingsFragment) current();
        assertEquals(dns.textOff, dns.globalDnsSwitch.getText().toString());
        dns.globalDnsSwitch.performClick();
        assertEquals(dns.textOn, dns.localDnsSwitch.getText().toString());
        ProfileManager profiles = ProfileManager.getInstance();
        await(() -> "true".equals(profiles.getStringProfileSetting(DnsModel.SETTING_GLOBAL).toBlocking().value()));
        assertEquals("true", profiles.getStringProfileSetting(DnsModel.SETTING_GLOBAL).toBlocking().value());
    }

    /** Settings → Device Info lists the signed-in profile, its account and region, and this device. */
    @Test
    public void theDeviceInfoListsTheSession() throws Exception {
        openSettingsAsDave();
        focus(TvSession.tv.findViewById(R.id.tv_settings_menu_option_device_info));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> current() instanceof DeviceInfoFragment && TvSession.shows("tv-device-1"));
        for (String value : new String[] {"p6", "acc-1005", "807", "tv-device-1"}) {
            assertNotNull(value, text(current().getView(), value));
        }
    }

    /** The view that shows the text, seen or not. */
    private static View text(View view, String value) {
        if (view instanceof android.widget.TextView && value.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View hit = text(((android.view.ViewGroup) view).getChildAt(i), value);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Moves the remote's focus to the view (Robolectric's activity tells its focus from its shadow). */
    private static void focus(View view) {
        view.requestFocus();
        shadowOf(TvSession.tv).setCurrentFocus(view);
    }

    /** The remove button on the row of the profile with the given name. */
    private static View removeButton(String name) {
        return ((View) text(current().getView(), name).getParent()).findViewById(R.id.profile_button_remove);
    }

    /** Starts the TV program, signs dave in on his profile and opens Settings. */
    private static StringDictionary openSettingsAsDave() throws InterruptedException {
        TvSession.signIn("dave@example.com", "dave-pass");
        StringDictionary text = StringDictionary.getInstance();
        await(() -> current() instanceof DefaultProfilePlaceholderFragment);
        click("Dave");
        // The menu's Recordings take the Settings slot; their storage row opens Settings.
        click(text.getText(R.string.dvr_menu));
        await(() -> TvSession.tv.findViewById(R.id.settings_icon) != null);
        TvSession.tv.findViewById(R.id.settings_icon).performClick();
        await(() -> current() instanceof SettingsMenuFragment);
        return text;
    }
}
