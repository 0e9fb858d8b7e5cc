package app.index

class DefaultIndexTable : IndexTable {
    override val four: Int get() = 4

    override val three: Int get() = 3

    override val seventeen: Int get() = 17

    override val fourteen: Int get() = 14

    override val one: Int get() = 1

    override val seven: Int get() = 7

    override val eight: Int get() = 8

    override val two: Int get() = 2

    override val zero: Int get() = 0

    override val sixteen: Int get() = 16

    override val fifteen: Int get() = 15

    override val five: Int get() = 5

    override val six: Int get() = 6

    override val nine: Int get() = 9

    override val eleven: Int get() = 11

    override val ten: Int get() = 10

    override val thirteen: Int get() = 13

    override val twelve: Int get() = 12
}
