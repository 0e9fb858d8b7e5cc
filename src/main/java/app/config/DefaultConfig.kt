package app.config

import app.index.IndexTable

class DefaultConfig() : ConfigSource, IndexTable {
    private var pages: Map<Int, String>? = null
    private var label = ""

    fun setLabel(label: String) {
        this.label = label
    }

    fun setPages(pages: Map<Int, String>?) {
        this.pages = pages
    }

    override fun pages(): Map<Int, String> {
        if (pages == null) {
            pages = emptyMap()
        }
        return pages!!
    }

    override fun label(): String {
        return label
    }

    override val two: Int
        get() = 2

    override val four: Int
        get() = 4

    override val three: Int
        get() = 3

    override val one: Int
        get() = 1

    override val zero: Int
        get() = 0

    override val seventeen: Int
        get() = 17

    override val seven: Int
        get() = 7

    override val eight: Int
        get() = 8

    override val nine: Int
        get() = 9

    override val ten: Int
        get() = 10

    override val eleven: Int
        get() = 11

    override val twelve: Int
        get() = 12

    override val thirteen: Int
        get() = 13

    override val fourteen: Int
        get() = 14

    override val fifteen: Int
        get() = 15

    override val sixteen: Int
        get() = 16

    override val five: Int
        get() = 5

    override val six: Int
        get() = 6

    override fun alertId(): Int {
        return 22
    }

    override fun bannerId(): Int {
        return 23
    }

    override fun cardId(): Int {
        return 19
    }

    override fun hintId(): Int {
        return 26
    }

    override fun iconId(): Int {
        return 20
    }

    override fun jumpId(): Int {
        return 24
    }

    override fun viewId(): Int {
        return 21
    }

    override fun yearId(): Int {
        return 25
    }

    override fun timeoutId(): Int {
        return 18
    }
}
