/*
 * Defines a single-method contract that maps one byte array to another.
 */
package app.codec

interface ByteCodec {
    fun transform(bytes: ByteArray): ByteArray
}
