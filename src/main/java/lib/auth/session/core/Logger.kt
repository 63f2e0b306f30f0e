package lib.auth.session.core

/**
 * Where the auth session writes its log.
 */
interface Logger {
    val log: Log

    interface Log {
        fun v(tag: String, msg: String)
        fun d(tag: String, msg: String)
        fun i(tag: String, msg: String)
        fun e(tag: String, msg: String)
    }
}
