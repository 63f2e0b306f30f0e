package lib.auth.session.core

/**
 * The auth library's logger: it writes through its Log, which the app may replace.
 */
interface Logger {
    val log: Log

    fun v(tag: String, msg: String) = log.v(tag, msg)

    fun d(tag: String, msg: String) = log.d(tag, msg)

    fun i(tag: String, msg: String) = log.i(tag, msg)

    fun e(tag: String, msg: String) = log.e(tag, msg)

    /**
     * Where the messages are written, by level.
     */
    interface Log {
        fun v(tag: String, msg: String)

        fun d(tag: String, msg: String)

        fun i(tag: String, msg: String)

        fun e(tag: String, msg: String)
    }
}
