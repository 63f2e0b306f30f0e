/*
 * Holds the external assertion, credential and refresh token that identify the user, and decides
 * from them whether the assertion is still usable. isExpired treats an interval of -1 or a
 * timestamp of 0 as never expiring, and otherwise trims a one-minute margin from the interval
 * before asking the time utility. isComplete requires text in four of the string fields. Parcel
 * writing and reading go field by field in one fixed order, so those two methods must change
 * together.
 */
package com.symerex.client.auth.data

import android.os.Parcel
import android.os.Parcelable
import app.util.TimeUtils as DateTimeUtil
import app.base.lib.util.ext.hasText
import com.google.gson.annotations.SerializedName
import com.symerex.client.auth.AuthController

/**
 * Idm information data required by the Mobi API to identify the user for some of the consumer endpoints.
 */
data class IdmCredentialInfo(
        @SerializedName("ext_assertion_source")
        val extAssertionSource: String?,
        @SerializedName("ext_assertion")
        val extAssertion: String?,
        @SerializedName("ext_assertion_expires_in_secs")
        val extAssertionExpiresInSecs: Int,
        @SerializedName("ext_assertion_timestamp_secs")
        val extAssertionTimestampSecs: Long,
        @SerializedName("ext_credential")
        val extCredential: String?,
        @SerializedName("ext_refresh_token")
        val extRefreshToken: String?,
        @SerializedName("extra_data")
        val extraData: Map<String, String>
) : Parcelable {
    /**
     * Check if external assertion has expired
     */
    fun isExpired(): Boolean {
        val expIntervalSecs = extAssertionExpiresInSecs
        val expTimestamp = extAssertionTimestampSecs

        // Either sentinel alone is enough to report not expired, so a credential with only one of
        // the two values set never expires here.
        return if (expIntervalSecs == -1 || expTimestamp == 0L) {
            // we never expire if these are not present
            false
        } else {
            AuthController.logger.i("IdmCredentialInfo", "idm credential expires in ${extAssertionTimestampSecs + extAssertionExpiresInSecs - DateTimeUtil.serverTimeSeconds()} seconds")

            // Example: an interval of 300 becomes 240, so expiry is judged one minute early; an
            // interval of 45 gives -15, clamped to 0, so expiry is judged at the timestamp itself.
            val buffer = 60
            // shift back the expiration timestamp by one minute
            val bufferedInterval = (expIntervalSecs - buffer).coerceAtLeast(0)
            DateTimeUtil.isExpired(expTimestamp, bufferedInterval.toLong())
        }
    }

    /**
     * Check if there's all fields necessary to authenticate against auth and idm.
     */
    fun isComplete(): Boolean {
        // extraData and the expiry fields play no part here; a null or blank value in any of these
        // four strings makes the credential incomplete.
        return extAssertion.hasText() &&
                extAssertionSource.hasText() &&
                extCredential.hasText() &&
                extRefreshToken.hasText()
    }

    override fun toString(): String {
        return "IdmCredentialInfo { ext_assertion = $extAssertion" +
                "\next_assertion_expires_in_secs = $extAssertionExpiresInSecs" +
                "\next_assertion_timestamp_secs = $extAssertionTimestampSecs" +
                "\next_assertion_source = $extAssertionSource" +
                "\next_credential = $extCredential" +
                "\next_refresh_token = $extRefreshToken" +
                "\nextra_data = $extraData"
    }

    /**
     * Seven values in this exact order; createFromParcel reads them back by position, so
     * reordering or adding a field here needs the same change there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(extAssertionSource)
        parcel.writeString(extAssertion)
        parcel.writeInt(extAssertionExpiresInSecs)
        parcel.writeLong(extAssertionTimestampSecs)
        parcel.writeString(extCredential)
        parcel.writeString(extRefreshToken)
        // Read back with readHashMap and an unchecked cast to Map<String, String>.
        parcel.writeMap(extraData)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<IdmCredentialInfo> {
        override fun createFromParcel(parcel: Parcel): IdmCredentialInfo {
            return IdmCredentialInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readHashMap(IdmCredentialInfo::class.java.classLoader) as Map<String, String>
            )
        }

        override fun newArray(size: Int): Array<IdmCredentialInfo?> {
            return arrayOfNulls(size)
        }
    }
}
