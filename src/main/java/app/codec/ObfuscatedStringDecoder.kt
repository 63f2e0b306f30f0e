/*
 * Runs the UTF-8 bytes of a string through the injected ByteCodec, splits the output into
 * alternating bytes, and XORs the first half with the second as a repeating key.
 */
package app.codec

import kotlin.experimental.xor

class ObfuscatedStringDecoder ( private val base64: app.codec.ByteCodec) {

    fun decode(string: String): ByteArray {

        val bytes = string.toByteArray(Charsets.UTF_8)
        val transformed = base64.transform(bytes)
        // Deinterleave: even positions go to the first array, odd positions to the second
        val secondSize = transformed.size / 2
        // For 5 bytes, secondSize is 2 and firstSize is 3, so indices 0, 2 and 4 fill the first
        // array and 1 and 3 fill the second; the result has firstSize bytes.
        val firstSize = transformed.size - secondSize

        val firstBytes = ByteArray(firstSize)
        val secondBytes = ByteArray(secondSize)

        var firstIndex = 0
        var secondIndex = 0
        transformed.forEachIndexed { i, e ->
            if (secondIndex != secondSize && (i % 2 != 0 || firstIndex >= firstSize)) {
                secondBytes[secondIndex++] = e
            } else {
                firstBytes[firstIndex++] = e
            }
        }

        //xor
        return firstBytes.mapIndexed { idx, value ->
            value xor secondBytes[idx % secondBytes.size]
        }.toByteArray()
    }
}
