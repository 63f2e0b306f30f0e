/*
 * Stateless byte codec that decodes Base64 input using Android's default flags.
 */
package app.guide.ui

import android.util.Base64
import app.codec.ByteCodec

object Base64Decoder : ByteCodec {
    override fun transform(byteArray: ByteArray): ByteArray {
        return Base64.decode(byteArray, Base64.DEFAULT)
    }
}
