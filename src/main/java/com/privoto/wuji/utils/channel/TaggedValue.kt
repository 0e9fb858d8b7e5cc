/*
 * Pairs a value with a string tag and renders both as text.
 */
package com.privoto.wuji.utils.channel

import codec.StringDecoder

class TaggedValue<T>(val value: T, val tag: String) {
    /**
     * Joins a decoded prefix, the value, a decoded separator and the tag.
     */
    override fun toString(): String = (StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value
            + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tag)
}
