package app.config

interface ConfigSource {
    fun yearId(): Int

    fun jumpId(): Int

    fun hintId(): Int

    fun iconId(): Int

    fun viewId(): Int

    fun pages(): Map<Int, String>

    fun label(): String

    fun alertId(): Int

    fun cardId(): Int

    fun bannerId(): Int

    fun timeoutId(): Int
}
