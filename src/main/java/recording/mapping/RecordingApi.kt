package recording.mapping

import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.rest.GuideAPI
import com.symerex.client.rest.data.ProgramResponse
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingInput
import rx.Single

class RecordingApi(
    val guideAPI: GuideAPI,
    val authentication: AuthController,
    val profileManager: ProfileManager
) {
    /**
     * Read from the auth controller on every access, so each request uses the current access
     * token.
     */
    val token: String
        get() = authentication.accessToken

    /**
     * Read on every access, so a profile switch applies to the next request without rebuilding
     * this object.
     */
    val profileId: String
        get() = profileManager.activeProfileId

    /**
     * The program ids are passed as one comma-separated string and no token or profile is sent.
     */
    fun loadRecordedPrograms(programIdsCsv: String): Single<ProgramResponse> =
        guideAPI.getRecordedProgramDetails(programIdsCsv).toSingle()

    /**
     * The action string and body go to the service unchanged; only the current token and active
     * profile are added.
     */
    fun manageSingleRecording(action: String, body: RecordingInput): Single<Recording> =
        guideAPI.manageSingleRecordings(token, profileId, action, body).toSingle()

    /**
     * Comma-separated list of recording states, kept in the same form as the program id list.
     */
    val STATUS_FILTER = "completed,ongoing,scheduled,partial,discontinuity"
}
