/*
 * Gathers the services the parental-control calls need and exposes the work as Rx streams. Profile
 * id and state checks read the ProfileManager. enableParentalControl and verifyPin defer to
 * EnableParentalControlCall and ValidatePinCall, which read this object's fields, and run on the
 * io scheduler.
 */
package app.parental.pin;

import android.content.Context;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.rest.CoreAPI;
import com.symerex.client.rest.MobiErrorException;
import com.symerex.platform.identity.dto.Token;
import com.symerex.platform.identity.rest.AuthManagerServiceApi;

import app.tvcontroller.StringUtils;

import rx.Completable;
import rx.Single;

import rx.schedulers.Schedulers;

public class ParentalControlRepository {
    public final AuthController authController;
    public final AuthManagerServiceApi authService;
    public final CoreAPI coreApi;
    public final Context context;
    public final ProfileManager profileManager;

    public ParentalControlRepository(Context context, CoreAPI coreAPI, AuthManagerServiceApi authManagerServiceApi, AuthController authController, ProfileManager profileManager) {
        this.context = context;
        this.coreApi = coreAPI;
        this.authService = authManagerServiceApi;
        this.authController = authController;
        this.profileManager = profileManager;
    }

    /**
     * Throws IllegalStateException when StringUtils.isEmpty reports the id empty.
     * EnableParentalControlCall, UpdatePinCall and ValidatePinCall all call this first.
     */
    public final String requireActiveProfileId() {
        String activeProfileId = this.profileManager.getActiveProfileId();
        if (!StringUtils.isEmpty(activeProfileId)) {
            return activeProfileId;
        }
        throw new IllegalStateException("No active profile");
    }

    /**
     * Returns false rather than throwing when there is no active profile.
     */
    public boolean isParentalControlEnabled() {
        return this.profileManager.getActiveProfile() != null && this.profileManager.getActiveProfile().account.parental_control_enabled;
    }

    public Completable enableParentalControl() {
        return Completable.defer(new EnableParentalControlCall(this)).subscribeOn(Schedulers.io());
    }

    /**
     * HTTP errors from validatePin are translated before TokenValidityMapper turns the Token into
     * a Boolean. Because of defer, the request is built only on subscription.
     */
    public Single<Boolean> verifyPin(String str) {
        return Single.defer(new ValidatePinCall(this, str)).onErrorResumeNext(MobiErrorException.translateHttpExceptionSingle(Token.class)).flatMap(TokenValidityMapper.INSTANCE).subscribeOn(Schedulers.io());
    }
}
