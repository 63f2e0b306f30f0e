/*
 * Deferred request that sets a new PIN. It resolves the active profile id, throwing
 * IllegalStateException if none is set, wraps the PIN in UpdatePinPostData and returns
 * CoreAPI.updateAccountPin, called with the current bearer token.
 */
package app.parental.pin;

import com.symerex.client.rest.data.UpdatePinPostData;

import rx.functions.Func0;

public final class UpdatePinCall implements Func0 {

    public final ParentalControlRepository repository;
    public final String pin;

    @Override
    public final Object call() {
        ParentalControlRepository repository = this.repository;
        String pin = this.pin;
        String activeProfileId = repository.requireActiveProfileId();
        UpdatePinPostData updatePinPostData = new UpdatePinPostData();
        updatePinPostData.pin = pin;
        return repository.coreApi.updateAccountPin(repository.authController.getBearerToken(), activeProfileId, updatePinPostData);
    }

    public UpdatePinCall(ParentalControlRepository parentalControlRepository, String str) {
        this.repository = parentalControlRepository;
        this.pin = str;
    }
}
