/*
 * Builds the PIN-validation request that ParentalControlRepository.verifyPin defers. It puts the
 * PIN, the stored refresh token and the device id into a TokensRequest, and returns the auth
 * service's validatePin call for the active profile id as a Single of Token.
 */
package app.parental.pin;

import com.symerex.client.auth.AuthController;
import com.symerex.client.auth.data.AuthenticationInfo;
import com.symerex.platform.identity.dto.Token;
import com.symerex.platform.identity.dto.TokensRequest;

import app.tvcontroller.StringUtils;

import java.util.concurrent.Callable;

public final class ValidatePinCall implements Callable {

    public final ParentalControlRepository repository;
    public final String pin;

    @Override
    public final Object call() {
        ParentalControlRepository repository = this.repository;
        String pin = this.pin;
        String profileId = repository.requireActiveProfileId();
        TokensRequest tokensRequest = new TokensRequest();
        tokensRequest.pin = pin;
        AuthController authController = repository.authController;
        String refreshToken;
        // Reads under the AuthController's lock, so code synchronizing on the same object cannot
        // change it mid-read. Missing info, a missing token or an empty refresh token sends null
        // instead.
        synchronized (authController) {
            AuthenticationInfo info = authController.getAuthenticationInfo();
            Token token = info != null ? info.getAuthTokenResponse() : null;
            String value = token != null ? token.refreshToken : null;
            refreshToken = value != null && value.length() > 0 ? value : null;
        }
        tokensRequest.refreshToken = refreshToken;
        tokensRequest.deviceId = StringUtils.getDeviceId(repository.context);
        return repository.authService.validatePin(profileId, repository.authController.getBearerToken(), tokensRequest).toSingle();
    }

    public ValidatePinCall(ParentalControlRepository parentalControlRepository, String str) {
        this.repository = parentalControlRepository;
        this.pin = str;
    }
}
