/*
 * Add-or-edit form for one profile, with a name field, an avatar image and save/cancel buttons
 * driven by D-pad center key-ups. Editing starts from a profile passed as JSON under the "selected
 * profile" argument; without that argument, saving creates a new profile. A picked avatar arrives
 * through ProfileImagesFragment2.selectedProfileSubject into selectedImage. refreshAvatar draws it
 * on resume and whenever ImageLoader reports avatar changes. saveProfile checks the name against
 * loaded profiles, then sends an add or update request whose outcome AddProfileSubscriber or
 * UpdateProfileSubscriber handles, and the error path offers a retry through SaveProfileAction.
 */
package e.a.a.a.a.f1.profile;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.itv.tv.platform.R;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.log.event.EventConstants;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ui.AnimatedButton;
import com.symerex.client.connect.core.util.FrescoImage;
import com.google.common.collect.ImmutableMap;
import com.symerex.client.rest.data.AddProfilePostData;
import com.symerex.client.rest.data.Profile;

import app.tvcontroller.StringUtils;
import app.tvcontroller.MainUiController;
import app.tvcontroller.TvControllerFragment;
import app.tv.fragments.TvBaseFragment;
import app.content.util.ContentUtils;
import app.image.ImageLoader;
import app.error.ui.ErrorAlert;
import app.error.ui.NegativeButtonListener;
import app.alert2.AlertBuilder;
import app.alert2.InfoAlert;
import app.dictionary.StringDictionary;
import app.core.logging.Logger2;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.BlockingObservable;

import java.util.List;
import java.util.UUID;

public class ProfileDetailsFragment extends TvBaseFragment {

    /**
     * Set from the image picker's subject. When present, it takes precedence over the profile's
     * own avatar in both refreshAvatar and saveProfile.
     */
    public ContentData selectedImage;
    /**
     * Content id of the avatar shown, used in the image's accessibility text. refreshAvatar sets
     * it to the empty string when no loaded avatar matches an edited profile's URL.
     */
    public String     imageRefId;

    public Subscription addSubscription;
    public Subscription updateSubscription;
    /**
     * Subscribed when the fragment object is constructed, not when its view or start happens.
     * Picks are therefore stored for as long as the object lives, and only onDestroy drops the
     * subscription.
     */
    public Subscription contentSubscription = ProfileImagesFragment2.selectedProfileSubject.subscribe(new Action1() {
        @Override
        public void call(Object o) {
            selectedImage = (ContentData) o;
        }
    });
    public Subscription imageSubscription;

    public SimpleDraweeView imageView;

    public EditText nameInput;
    public AnimatedButton saveButton;
    public AnimatedButton cancelButton;

    /**
     * Null means add mode. Otherwise it is the profile being edited, deserialized in onCreateView;
     * saveProfile writes the new name and avatar into this same object before sending it.
     */
    public Profile profile;

    /**
     * Shared by both request subscribers. The dialog's negative button runs SaveProfileAction,
     * which calls saveProfile again with the current form contents.
     */
    public static void showSaveError(ProfileDetailsFragment fragment, String message, Throwable throwable) {
        ErrorAlert.ErrorDialogBuilder builder = new ErrorAlert.ErrorDialogBuilder("error saving profile: " + message);
        SaveProfileAction retryAction = new SaveProfileAction(fragment);
        builder.buttonListener = new NegativeButtonListener(retryAction);
        builder.cause = throwable;
        builder.show(fragment.getActivity());
    }

    @Override
    public boolean handleKeyUp(KeyEvent keyEvent) {
        // getCurrentFocus may return null when nothing holds focus; the id checks below run only
        // when a view holds focus.
        View focusedView = getActivity().getCurrentFocus();
        // Save, cancel and image picking react to D-pad center on key up, chosen by which view has
        // focus. Cancel pops this screen without sending anything.
        if (focusedView != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (R.id.save_button == focusedView.getId()) {
                saveProfile();
            } else if (R.id.cancel_button == focusedView.getId()) {
                if (uiFragmentInterface != null) {
                    ((MainUiController) uiFragmentInterface).doPop(true);
                }
            } else if (R.id.profile_image == focusedView.getId()) {
                // The picker publishes through ProfileImagesFragment2.selectedProfileSubject, and
                // contentSubscription stores the pick in selectedImage for refreshAvatar to draw
                // on resume.
                if (uiFragmentInterface != null) {
                    ProfileImagesFragment profileImagesFragment = new ProfileImagesFragment();
                    ((MainUiController) uiFragmentInterface).pushFragment(profileImagesFragment, true);
                }
            }
        }
        // Back is not consumed here. The spinner shown in onStart or by a retry is hidden, then
        // the base class handles the key.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ((TvControllerFragment) this.channelInterface).hideSpinner();
        }
        return super.handleKeyUp(keyEvent);
    }

    @Override
    public String getScreenName() {
        return "Profile Details";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.keyHandlingEnabled = false;
        View rootView = inflater.inflate(R.layout.tv_full_view_manage_profile_details_fragment, container, false);

        nameInput = rootView.findViewById(R.id.profile_name);
        nameInput.setHint(StringDictionary.getInstance().getText(R.string.name_placeholder_text));
        imageView = rootView.findViewById(R.id.profile_image);
        saveButton = rootView.findViewById(R.id.save_button);
        cancelButton = rootView.findViewById(R.id.cancel_button);

        TextView title = rootView.findViewById(R.id.profile_details_page_title);

        // With accessibility on and no picked image, focus goes to the title so it is announced
        // first; otherwise the name field takes focus. When an image was picked, refreshAvatar
        // later moves focus to the avatar.
        if (AppManager.coreController.getAccessibilityHelper().isAccessibilityEnabled() && selectedImage == null) {
            title.setFocusable(true);
            title.requestFocus();
            ContentUtils.requestAccessibilityFocus(title);
        } else {
            nameInput.requestFocus();
        }

        Bundle data = getArguments();
        if (data != null) {
            // The argument is the profile as JSON. A missing key gives a null string, for which
            // Gson returns null, leaving the form in add mode.
            profile = new Gson().fromJson(data.getString("selected profile"), Profile.class);
            if (profile != null) {
                nameInput.setText(profile.user_nick_name);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // These are released only here, not in onStop, so a pending add or update request survives
        // a stop and is cancelled only when the fragment is destroyed.
        if (contentSubscription != null) {
            contentSubscription.unsubscribe();
        }

        if (addSubscription != null) {
            addSubscription.unsubscribe();
        }

        if (updateSubscription != null) {
            updateSubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraw on each resume so that an image picked on the picker screen appears when the user
        // returns here.
        refreshAvatar();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((TvControllerFragment) this.channelInterface).showSpinner();

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Subscribing before the load call below lets this handler receive that load's report.
        // onStop releases the subscription, so each start creates a new one.
        imageSubscription = imageLoader.avatarChanges.subscribe(new Action1() {
            @Override
            public void call(Object success) {
                ((TvControllerFragment) channelInterface).hideSpinner();
                // The payload is a Boolean. True redraws the avatar and sets the image's
                // accessibility description from imageRefId; false logs the failure and offers a
                // retry dialog.
                if (((Boolean) success).booleanValue()) {
                    refreshAvatar();

                    // imageRefId is still null if no avatar has been resolved yet, and then the
                    // description is left as it is.
                    if (imageRefId != null) {
                        imageView.setContentDescription(
                            StringDictionary.getInstance().replaceTokens(
                                R.string.accessibility_edit_profile_image,
                                ImmutableMap.of("{REF_ID}", imageRefId)));
                    }

                    return;
                }

                Logger2.getInstance().log(
                    "NET003DEBUG",
                    EventConstants.LogLevel.DEBUG,
                    "ProfileDetailsFullViewFragment error fetching profile image",
                    new Object[0]);

                AlertBuilder builder =
                        new ErrorAlert.ErrorDialogBuilder("error fetching profile image");
                // The retry shows the spinner and repeats the load, and this same handler receives
                // the next result while the fragment is still started.
                builder.buttonListener = new NegativeButtonListener(new ImageRefreshAction(ProfileDetailsFragment.this));
                builder.show(getActivity());
            }
        });

        imageLoader.load(getContext().getApplicationContext());
    }

    @Override
    public void onStop() {
        super.onStop();

        if (this.imageSubscription != null) {
            this.imageSubscription.unsubscribe();
        }
    }

    /**
     * Checks the trimmed name, then sends an add request when profile is null or an update request
     * when it is set. An invalid name shows an info dialog whose button clears the field, and
     * nothing is sent.
     */
    public final void saveProfile() {
        boolean isNameValid = true;
        String name = nameInput.getText().toString().trim();
        int maxNameCharacters = getResources().getInteger(R.integer.profile_name_max_length);
        // A name is taken when a loaded profile already has it, ignoring case, but in edit mode
        // the profile's own current name is allowed. Editing "Anna" to "anna" passes because
        // equalsIgnoreCase matches. Renaming it to "Ben" fails when a profile named "ben" is
        // loaded.
        boolean isProfileNameTaken = (this.profile != null) ?
                (!this.profile.user_nick_name.equalsIgnoreCase(name) && !isNameAvailable(name)) : !isNameAvailable(name);
        // A name is also rejected when it is empty after trimming or longer than the
        // profile_name_max_length integer resource; a name of exactly that length passes.
        if (isProfileNameTaken || StringUtils.isEmpty(name) || name.length() > maxNameCharacters) {
            InfoAlert.Builder builder = new InfoAlert.Builder();
            builder.messageId = R.string.profile_name_invalid_message;
            builder.cancelable = true;
            builder.buttonListener = new SaveErrorDialogListener(this);
            builder.show(getActivity());
            isNameValid = false;
        }

        if (!isNameValid) return;

        // Continue if name is valid
        String name1 = nameInput.getText().toString().trim();
        if (this.profile == null) {
            AddProfilePostData postData = new AddProfilePostData();
            // Each add request gets a newly generated random UUID string as its partner profile
            // id.
            postData.partner_profile_id = UUID.randomUUID().toString();
            postData.user_nick_name = name1;
            // A new profile's avatar is the picked image's URL. Failing that, it is the first
            // loaded avatar's URL, or null when no avatars are loaded.
            if (!ImageLoader.getAvatarUrl(selectedImage).isEmpty()) {
                postData.avatar_url = ImageLoader.getAvatarUrl(selectedImage);
            } else {
                postData.avatar_url = !getDefaultAvatarUrl().isEmpty() ? getDefaultAvatarUrl() : null;
            }
            // Without uiFragmentInterface no request is sent, since the subscribers navigate
            // through it on success.
            if (uiFragmentInterface != null) {
                // Any earlier add request still pending is cancelled first, so only the latest
                // save reaches AddProfileSubscriber.
                if (addSubscription != null) {
                    addSubscription.unsubscribe();
                }
                ((TvControllerFragment) channelInterface).enterFullscreen();
                // Results come back on the main thread because the subscriber touches views and
                // navigation.
                addSubscription = ProfileManager.getInstance().addProfile(postData).observeOn(AndroidSchedulers.mainThread()).subscribe(new AddProfileSubscriber(this));
            }

        } else {
            // The new name and any picked avatar are written into the held Profile before sending.
            // A retry from the error dialog runs saveProfile again, re-reading the field.
            this.profile.user_nick_name = name1;
            if (!ImageLoader.getAvatarUrl(this.selectedImage).isEmpty()) {
                this.profile.avatar_url = ImageLoader.getAvatarUrl(this.selectedImage);
            }
            if (uiFragmentInterface != null) {
                // An empty avatar URL is sent as null rather than as an empty string.
                if (StringUtils.isEmpty(this.profile.avatar_url)) {
                    this.profile.avatar_url = null;
                }
                if (updateSubscription != null) {
                    updateSubscription.unsubscribe();
                }
                ((TvControllerFragment) this.channelInterface).enterFullscreen();
                updateSubscription =
                    ProfileManager.getInstance().updateProfile(profile).observeOn(AndroidSchedulers.mainThread()).subscribe(new UpdateProfileSubscriber(this));
            }
        }
    }

    /**
     * The first entry of ImageLoader's avatar list serves as the default. The result is the empty
     * string when that list is empty, which callers test with isEmpty.
     */
    public final String getDefaultAvatarUrl() {
        String avatarUrl = "";
        List<ContentData> avatars = ImageLoader.getInstance().getAvatars();
        if (StringUtils.isNotEmpty(avatars)) {
            avatarUrl = ImageLoader.getAvatarUrl(avatars.get(0));
        }
        return avatarUrl;
    }

    // true when no loaded profile already uses this name
    public final boolean isNameAvailable(String name) {
        Observable nameTaken = Observable.from(ProfileManager.getInstance().getLoadedProfiles()).filter(
                new Func1() {
                    @Override
                    public Object call(Object profile) {
                        return ((Profile) profile).user_nick_name.equalsIgnoreCase(name);
                    }
                });

        // filter keeps loaded profiles whose nickname equals the name, ignoring case, and
        // firstOrDefault(null) blocks over the finite list, returning null when none match. For
        // the name "Kids" with profiles "kids" and "Dad", "kids" matches, so the result is false.
        return nameTaken.toBlocking().firstOrDefault(null) == null;
    }

    /**
     * Three cases in order. A picked image wins and is drawn at the view's current size, with
     * focus moved to it. Otherwise an edited profile shows its avatar, with the default filled in
     * when empty; otherwise, in add mode, the default avatar is shown if any avatars are loaded.
     * Each case also sets imageRefId for the accessibility text.
     */
    public final void refreshAvatar() {
        if (this.selectedImage != null) {
            FrescoImage.Builder builder = new FrescoImage.Builder(this.imageView);
            builder.setContentData(this.selectedImage);
            // Width and height come from the view's layout and are both 0 before it has been laid
            // out.
            int width = this.imageView.getWidth();
            int height = this.imageView.getHeight();
            builder.width = width;
            builder.height = height;
            builder.aspect = FrescoImage.ImageAspect.LOGO;
            builder.apply();

            this.imageRefId = this.selectedImage.contentId;
            this.imageView.requestFocus();
            ContentUtils.requestAccessibilityFocus(this.imageView);
        } else if (this.profile != null) {

            // Fills an edited profile's empty avatar with the default, so a later update sends
            // that URL rather than null.
            if (StringUtils.isEmpty(this.profile.avatar_url)) {
                this.profile.avatar_url = getDefaultAvatarUrl();

                List<ContentData> avatars = ImageLoader.getInstance().getAvatars();
                if (StringUtils.isNotEmpty(avatars)) {
                    imageRefId = avatars.get(0).contentId;
                }
            }

            ImageLoader.loadProfileAvatar(this.profile, this.imageView);

            ImageLoader imageLoader = ImageLoader.getInstance();
            String avatarUrl = this.profile.avatar_url;
            // Look for the avatar whose URL equals the profile's URL and take its content id. This
            // search decides the final imageRefId for this case, and it is the empty string when
            // there is no list or no match.
            List<ContentData> avatars = imageLoader.avatars;
            String refId = "";
            if (avatars != null) {
                for (ContentData avatar : avatars) {
                    if (ImageLoader.getAvatarUrl(avatar).equals(avatarUrl)) {
                        refId = avatar.contentId;
                        break;
                    }
                }
            }
            this.imageRefId = refId;
        } else {
            String defaultAvatarUrl = getDefaultAvatarUrl();
            if (!defaultAvatarUrl.isEmpty()) {
                // A temporary Profile carries the default URL only so that loadProfileAvatar can
                // draw it; the form's profile stays null.
                Profile profile = new Profile();
                profile.avatar_url = defaultAvatarUrl;
                ImageLoader.loadProfileAvatar(profile, imageView);

                List<ContentData> avatars = ImageLoader.getInstance().getAvatars();
                if (StringUtils.isNotEmpty(avatars)) {
                    imageRefId = avatars.get(0).contentId;
                }
            }
        }
    }

}
