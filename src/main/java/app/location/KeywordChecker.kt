package app.location

/**
 * Keywords of the links the in-app browser keeps; other links go out to other apps.
 */
class KeywordChecker(private val keywords: List<String>) {
    fun containsKeyword(url: String?): Boolean = url != null && keywords.any { url.contains(it) }

    companion object {
        @JvmStatic
        val instance = KeywordChecker(listOf("http://", "https://"))
    }
}
