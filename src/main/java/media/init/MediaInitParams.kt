package media.init

import com.symerex.client.connect.core.media.constants.SupportedMediaType
import com.symerex.client.rest.CoreAPI

/**
 * Parameters for initializing the media layer.
 */
data class MediaInitParams(
    val SID: String,
    val DeviceType: String,
    val Carrier: String,
    val Product: String,
    val AppVersion: String,
    val SupportedMediaTypes: List<SupportedMediaType>,
    val CoreAPI: CoreAPI,
    val CellCap: String,
    val ProfileID: String,
    val AppID: String,
    val AntID: String,
    val InHomeStatus: String,
    val EnableDRM: Boolean,
    val LMServer: String,
    val RMServer: String,
    val EnableLog: Boolean,
    val WidevineClientProxyHost: String,
    val DeviceId: String,
    val AppName: String,
    val UserAgent: String,
    val DeviceMake: String,
    val DeviceModel: String,
    val VdalGov: String,
    val AppVer: String,
    val Network: String,
    val Sst: String,
)
