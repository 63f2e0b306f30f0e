package com.symerex.platform.identity.rest;

import com.symerex.platform.identity.dto.Token;
import com.symerex.platform.identity.dto.TokensRequest;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * The identity service's token manager: checks a profile's PIN and answers with fresh tokens.
 */
public interface AuthManagerServiceApi {

    @POST("/identity/v5/auth/{carrierproductversion}/profiles/{profile_id}/pin/validate.json")
    Observable<Token> validatePin(@Path("profile_id") String profileId,
                                  @Header("Authorization") String authorization,
                                  @Body TokensRequest tokensRequest);
}
