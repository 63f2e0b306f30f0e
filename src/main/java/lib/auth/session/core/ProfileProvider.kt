package lib.auth.session.core

/**
 * The profile the tokens are for, as a refresh needs it.
 */
interface ProfileProvider {
    val currentProfileId: String?
    val isAdminProfile: Boolean
    val currentExternalIp: String?
}
