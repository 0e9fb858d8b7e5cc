package app.index

interface IndexTable {
    val four: Int

    val three: Int

    val seventeen: Int

    val fourteen: Int

    val one: Int

    val seven: Int

    val eight: Int

    val two: Int

    val zero: Int

    val sixteen: Int

    val fifteen: Int

    val five: Int

    val six: Int

    val nine: Int

    val eleven: Int

    val ten: Int

    val thirteen: Int

    val twelve: Int
}
