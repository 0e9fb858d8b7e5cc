// Stand-in for the string-hiding runtime that the app's build tooling adds.
// It decodes nothing: each hidden string becomes the first array's bytes as lowercase hex,
// so every hidden string stays a distinct, opaque token (empty arrays give "").
package codec

object StringDecoder {
    @JvmStatic
    fun decode(data: ByteArray, key: ByteArray): String =
        data.joinToString("") { String.format("%02x", it.toInt() and 0xff) }
}
