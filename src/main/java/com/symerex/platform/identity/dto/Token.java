/*
 * Holds an OAuth token answer read from JSON and passes it between Android components as a
 * Parcelable. The parcel constructor reads the five fields in the order writeToParcel writes them.
 * equals and hashCode cover all five fields, so two tokens are equal only when every field
 * matches.
 */
package com.symerex.platform.identity.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * An OAuth token answer of the identity service. AuthenticationInfo parcels it and compares it
 * by value.
 */
public class Token implements Parcelable {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("expires_in")
    public int expiresIn;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("scope")
    public String scope;
    @SerializedName("token_type")
    public String tokenType;

    /**
     * The no-argument constructor is the one Gson and callers use to build an empty token.
     */
    public Token() {
    }

    /**
     * The read order must match writeToParcel exactly. A reordering would put values into the
     * wrong fields, or read the int from a string slot.
     */
    protected Token(Parcel in) {
        accessToken = in.readString();
        expiresIn = in.readInt();
        refreshToken = in.readString();
        scope = in.readString();
        tokenType = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds a Token from a
     * parcel.
     */
    public static final Creator<Token> CREATOR = new Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel in) {
            return new Token(in);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the token holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeInt(expiresIn);
        dest.writeString(refreshToken);
        dest.writeString(scope);
        dest.writeString(tokenType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Token)) return false;
        Token token = (Token) o;
        // Objects.equals treats two nulls as equal, so tokens with the same missing fields still
        // compare equal.
        return expiresIn == token.expiresIn && Objects.equals(accessToken, token.accessToken)
                && Objects.equals(refreshToken, token.refreshToken) && Objects.equals(scope, token.scope)
                && Objects.equals(tokenType, token.tokenType);
    }

    @Override
    public int hashCode() {
        // The hash uses the same five fields as equals, so equal tokens always give equal hashes.
        return Objects.hash(accessToken, expiresIn, refreshToken, scope, tokenType);
    }
}
