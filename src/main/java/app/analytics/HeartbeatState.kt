package app.analytics

import com.adobe.primetime.va.simple.MediaHeartbeat

class HeartbeatState : MediaHeartbeat.MediaHeartbeatDelegate {

    /**
     * Returns the shared mutable QoE object, not a copy.
     */
    override fun getQoSObject(): com.adobe.primetime.va.simple.MediaObject {
        return qoeObject
    }

    override fun getCurrentPlaybackTime(): Double {
        return playhead.toDouble()
    }

    @JvmField
    var qoeObject = com.adobe.primetime.va.simple.MediaObject()

    @JvmField
    var playhead: Long = -1
}
