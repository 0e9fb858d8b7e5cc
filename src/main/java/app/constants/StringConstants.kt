/*
 * Holds six strings decoded once, when the object is first accessed; the public getters only
 * return the cached results, so decoding never repeats.
 */
package app.constants

import codec.StringDecoder

/**
 * 运行时解码的字符串常量
 */
object StringConstants {

    private val valueA: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val valueB: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val valueC: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val valueD: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val valueE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val valueF: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    init {
        // 解码结果未使用
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Getters are not in field order: VALUE_F comes before VALUE_E, but each getter returns its
     * own matching field.
     */
    val VALUE_A: String get() = valueA
    val VALUE_B: String get() = valueB
    val VALUE_C: String get() = valueC
    val VALUE_D: String get() = valueD
    val VALUE_F: String get() = valueF
    val VALUE_E: String get() = valueE
}
