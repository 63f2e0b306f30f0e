package com.symerex.client.connect.core.login

import app.di.AppComponent2
import app.dictionary.StringDictionary
import app.core.logging.Logger2
import app.error.codes.ErrorCodeBuilder
import app.error.codes.ErrorDisplayInfo
import com.itv.tv.platform.R
import com.symerex.client.auth.AuthenticationException
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.EventConstants.LogLevel
import java.util.Locale

/**
 * Generate descriptive messages to display based on auth errors (IDM/IDAM) for which we show error
 * dialogs to the user.
 * The error can be given as the http code and the IDM/IDAM error code of the api,
 * or as an [ErrorType] where the caller infers the type of error.
 */
class MobiAuthErrorAlertGenerator(
    private val dictionary: StringDictionary =
        (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore,
    private val httpCode: Int = -1,
    private var idmErrorCode: String = "",
    private val errorType: ErrorType? = null
) : ErrorDisplayInfo {
    /**
     * The title resource id
     */
    override val title: Int
        get() {
            // Branch order sets precedence: an IDM code and an ErrorType can both match, and the
            // first check wins. Deleted has its own title but no message or aux code, so it falls
            // through to the generic ones there.
            return if (isAccountSuspended()) {
                R.string.user_is_suspended_title
            } else if (isBulkAccount()) {
                R.string.account_not_allowed_title
            } else if (isAccountDisabled()) {
                R.string.user_is_disconnected_title
            } else if (isAccountNotExist()) {
                R.string.user_is_no_account_title
            } else if (isAccountedDeleted()) {
                R.string.user_is_disabled_title
            } else if (isIncorrectUsernameOrPassword()) {
                R.string.username_password_incorrect_label
            } else {
                R.string.no_alert_title
            }
        }

    /**
     * The message resource id
     */
    override val message: Int
        get() {
            // Checked first here, unlike in title, so "IDAM4013" always gets the no-alert message
            // even if errorType also says suspended or similar.
            return if (isIncorrectUsernameOrPassword()) {
                R.string.no_alert_message
            } else if (isAccountSuspended()) {
                R.string.user_is_suspended_message
            } else if (isBulkAccount()) {
                R.string.account_not_allowed_message
            } else if (isAccountDisabled()) {
                R.string.user_is_disconnected_message
            } else if (isAccountNotExist()) {
                R.string.user_is_no_account_message
            } else {
                // Anything outside 400..499, including the default -1, gets the 5xx message.
                if (httpCode in httpFourHundredErrors) {
                    R.string.auth_generic_4xx_error_message
                } else {
                    R.string.auth_generic_5xx_error_message
                }
            }
        }

    /**
     * Returns the formatted message to be displayed.
     * It will be of the form
     * Message
     * code
     */
    fun getMessageWithCode(): String {
        val t = TAG
        val logLevel: LogLevel = LogLevel.DEBUG
        val message = "httpCode: $httpCode errorCode: $idmErrorCode"
        val args = arrayOf<Any>()
        Logger2.getInstance().log(t, logLevel, message, *args)
        // this.message is the resource id property, not the local log string of the same name.
        return formatWithCode(dictionary.getText(this.message))
    }
    /**
     * The code text
     */
    override val code: String
        get() {
            // The code is rebuilt on every read; it combines the AUTH source, the aux code, the
            // http code and the IDM error code.
            val errorCodeBuilder: ErrorCodeBuilder = ErrorCodeBuilder(AUTH)
            errorCodeBuilder.subCode = createAuxCode()
            errorCodeBuilder.httpCode = httpCode
            errorCodeBuilder.withErrorCode(idmErrorCode)
            return errorCodeBuilder.build()
        }

    /**
     * The Button resource id
     */
    override val button: Int
        get() {
            return if (isIncorrectUsernameOrPassword()) {
                R.string.sign_in_carrier_failure_dialog_btn_try_again
            } else {
                R.string.ok
            }
        }

    /**
     * Generates the auxiliary code from the kind of account error,
     * or from the http code when no account error applies.
     */
    private fun createAuxCode(): Int {
        // Suspended, disabled and not-exist map to 6, 7 and 8; otherwise 10 for a 4xx http code
        // and 11 for anything else, including -1. Bulk, deleted and incorrect credentials get no
        // code of their own.
        return if (isAccountSuspended()) {
            6
        } else if (isAccountDisabled()) {
            7
        } else if (isAccountNotExist()) {
            8
        } else if (httpCode in httpFourHundredErrors) {
            10
        } else {
            11
        }
    }

    /**
     * Appends code and message
     */
    fun formatWithCode(message: String): String {
        // For example, "Try again" with code C gives "Try again\nC".
        return "$message\n$code"
    }

    /**
     * If this information is for a suspended account
     */
    private fun isAccountSuspended(): Boolean {
        return idmErrorCode == "IDM4010" || errorType === ErrorType.SUSPENDED
    }

    /**
     * If this information is for a disabled account
     */
    private fun isAccountDisabled(): Boolean {
        return idmErrorCode == "IDM4011" || idmErrorCode == "IDAM4011" || errorType === ErrorType.DISABLED
    }

    /**
     * If this information is for a deleted account
     */
    private fun isAccountedDeleted(): Boolean {
        return idmErrorCode == "IDM4012" || errorType === ErrorType.DELETED
    }

    /**
     * If this information is for an account that doesn't exist
     */
    private fun isAccountNotExist(): Boolean {
        return idmErrorCode == "IDM4013" || errorType === ErrorType.DOESNT_EXIST
    }

    /**
     * If this information is for an account that is bulk
     */
    private fun isBulkAccount(): Boolean {
        return errorType === ErrorType.BULK
    }

    /**
     * If this information is for an account that has wrong username or password.
     */
    private fun isIncorrectUsernameOrPassword(): Boolean {
        // This is an IDAM code, and it is distinct from "IDM4013", which means the account does
        // not exist.
        return idmErrorCode == "IDAM4013"
    }

    /**
     * Type of error.
     */
    enum class ErrorType {
        SUSPENDED,
        DISABLED,
        DOESNT_EXIST,
        DELETED,
        BULK
    }

    init {
        // Upper-casing makes the exact string comparisons case-insensitive, so "idm4010" matches
        // "IDM4010". It uses the default locale.
        idmErrorCode = idmErrorCode.uppercase(Locale.getDefault())
    }

    companion object {
        /** Application Error Source Code  */
        const val AUTH: String = "AUTH"
        private const val TAG: String = "Login DiagnosticCode"
        /**
         * Test for when we should show the error code messages.
         */
        @JvmStatic
        fun shouldShowDiagnosticMessage(e: AuthenticationException): Boolean {
            return shouldShowDiagnosticMessage(
                e.errorCode ?: "", e.httpCode
            )
        }

        /**
         * Test for when we should show the error code messages.
         */
        @JvmStatic
        fun shouldShowDiagnosticMessage(idmErrorCode: String, httpCode: Int): Boolean {
            // These are compared as passed and are not upper-cased, unlike the instance checks, so
            // lower-case codes only pass through the prefix test below, which is also
            // case-sensitive.
            if (idmErrorCode == "IDM4010"
                || idmErrorCode == "IDM4011"
                || idmErrorCode == "IDAM4011"
                || idmErrorCode == "IDM4013"
                || idmErrorCode == "IDM4012"
                || idmErrorCode == "IDAM4013"
            ) {
                return true
            }
            // Any other IDM or IDAM code shows diagnostics only with an http code from 400 to 599.
            // An empty code never qualifies.
            return (isValidIDMError(idmErrorCode)
                    && (httpCode in (httpFourFiveHundredErrors)))
        }

        private fun isValidIDMError(idmErrorCode: String): Boolean {
            return idmErrorCode.startsWith("IDM")
                    || idmErrorCode.startsWith("IDAM")
        }

        /**
         * Formats the given message resource together with the code for the given errors.
         */
        fun getFormattedMessage(httpCode: Int, errorCode: String, msgResource: Int): String {
            val dictionary: StringDictionary
            // This reads the shared store every call, so AppManager.dependencies must already be
            // an ApiComponent or the cast throws.
            dictionary = (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
            val msg: String = dictionary.getText(msgResource)
            val generator: MobiAuthErrorAlertGenerator =
                MobiAuthErrorAlertGenerator(dictionary, httpCode, errorCode, null)
            return generator.formatWithCode(msg)
        }

        /**
         * IntRange bounds are inclusive: 400..499 and 400..599.
         */
        private val httpFourHundredErrors: IntRange = IntRange(400, 499)
        private val httpFourFiveHundredErrors: IntRange = IntRange(400, 599)

        /**
         * Returns the auxiliary code for the given errors.
         */
        @JvmStatic
        fun getAuxCode(httpCode: Int, errorCode: String): Int {
            val dictionary: StringDictionary =
                (AppManager.dependencies as AppComponent2.ApiComponent).sharedStore
            val generator: MobiAuthErrorAlertGenerator =
                MobiAuthErrorAlertGenerator(dictionary, httpCode, errorCode, null)
            // A throwaway instance is built so the aux code follows the same rules, including
            // upper-casing, as the dialog does.
            return generator.createAuxCode()
        }
    }
}
