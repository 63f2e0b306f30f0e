package lib.auth.session.core

/**
 * Where the auth session writes its log; it writes to [log], directly or through the shorthands.
 */
interface Logger {
    val log: Log

    fun v(tag: String, msg: String) = log.v(tag, msg)
    fun d(tag: String, msg: String) = log.d(tag, msg)
    fun i(tag: String, msg: String) = log.i(tag, msg)
    fun e(tag: String, msg: String) = log.e(tag, msg)

    interface Log {
        fun v(tag: String, msg: String)
        fun d(tag: String, msg: String)
        fun i(tag: String, msg: String)
        fun e(tag: String, msg: String)
    }
}
