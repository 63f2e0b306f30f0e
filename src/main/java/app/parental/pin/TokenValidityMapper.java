package app.parental.pin;

import com.symerex.platform.identity.dto.Token;

/**
 * A PIN check answers with a token; the PIN was right when the token carries an access token.
 */
public final class TokenValidityMapper implements rx.functions.Func1<Token, rx.Single<Boolean>> {
    public static final TokenValidityMapper INSTANCE = new TokenValidityMapper();

    @Override
    public rx.Single<Boolean> call(Token token) {
        return rx.Single.just(token != null && token.accessToken != null && !token.accessToken.isEmpty());
    }
}
