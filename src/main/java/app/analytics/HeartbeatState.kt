package app.analytics

import com.adobe.primetime.va.simple.MediaHeartbeat

class HeartbeatState : MediaHeartbeat.w0 {

    /**
     * Returns the shared mutable QoE object, not a copy.
     */
    override fun a(): e.b.b.b.g.c {
        return qoeObject
    }

    override fun b(): Double {
        return playhead.toDouble()
    }

    @JvmField
    var qoeObject = e.b.b.b.g.c()

    @JvmField
    var playhead: Long = -1
}
