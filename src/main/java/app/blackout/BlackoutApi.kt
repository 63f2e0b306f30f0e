package app.blackout

import app.epg.guide.ChannelItem
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.media.blackout.Blackout
import com.symerex.client.rest.MobiRestConnector
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable
import rx.Single

/**
 * The blackout service of a channel (by its call sign): the policy in force at a time, and
 * whether a time range is blacked out.
 */
class BlackoutApi(private val service: BlackoutService) {

  constructor() : this(AppManager.coreController!!.getRestConnector())

  constructor(connector: MobiRestConnector) :
      this(connector.getNewService(AppManager.getContext(), BlackoutService::class.java))

  /** The policy in force on the channel at the given time (milliseconds). */
  fun requestBlackoutPolicies(channel: ChannelItem, timestampMillis: Long): Observable<Blackout> =
      service.getPolicy(channel.callSign, timestampMillis)

  /** True when any part of start..end (seconds) is blacked out on the channel. */
  fun checkBlackout(channel: ChannelItem, startTime: Long, endTime: Long): Single<Boolean> =
      service.checkRange(channel.callSign, startTime, endTime)
          .map { it.blacked_out }
          .toSingle()

  /** The range check of a programme's start and end (seconds). */
  fun checkBlackoutRange(channel: ChannelItem, startTime: Long, endTime: Long): Single<Boolean> =
      checkBlackout(channel, startTime, endTime)

  interface BlackoutService {
    @GET("/blackout/v5/{carrierproductversion}/channels/{call_sign}/policy.json")
    fun getPolicy(@Path("call_sign") callSign: String?, @Query("timestamp") timestampMillis: Long): Observable<Blackout>

    @GET("/blackout/v5/{carrierproductversion}/channels/{call_sign}/range.json")
    fun checkRange(@Path("call_sign") callSign: String?,
                   @Query("start_time") startTime: Long,
                   @Query("end_time") endTime: Long): Observable<RangeResult>
  }

  /** Whether the asked range is blacked out. */
  class RangeResult {
    @JvmField var blacked_out: Boolean = false
  }
}
