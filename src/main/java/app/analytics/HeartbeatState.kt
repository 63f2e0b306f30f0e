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

    /**
     * Replaces the quality-of-service object with the latest player statistics: bitrate (bits per
     * second), startup time (seconds), frame rate and dropped frames.
     */
    fun setQoSObject(bitrate: Long, startupTime: Double, fps: Double, droppedFrames: Int) {
        val qos = com.adobe.primetime.va.simple.MediaObject()
        qos.setValue("bitrate", bitrate)
        qos.setValue("startupTime", startupTime)
        qos.setValue("fps", fps)
        qos.setValue("droppedFrames", droppedFrames)
        qoeObject = qos
    }
}
