// Stand-in for the string-hiding runtime's second entry point: hands on to codec.StringDecoder.
package i3

import codec.StringDecoder

object a_2 {
    @JvmStatic
    fun a(data: ByteArray, key: ByteArray): String = StringDecoder.decode(data, key)
}
