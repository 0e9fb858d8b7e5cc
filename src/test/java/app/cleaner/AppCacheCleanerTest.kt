/*
 * Checks that AppCacheCleaner.clearApkFiles, given a folder tree in a JUnit temporary folder,
 * deletes each .apk file at any depth, leaves other files alone and returns the number of bytes it
 * deleted.
 */
package app.cleaner

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class AppCacheCleanerTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun clearApkFilesDeletesApksBelowTheFolderAndCountsTheirBytes() {
        val top = folder.newFile("a.apk").apply { writeBytes(ByteArray(10)) }
        val nested = folder.newFolder("sub").resolve("b.apk").apply { writeBytes(ByteArray(5)) }
        val other = folder.newFile("c.txt").apply { writeBytes(ByteArray(7)) }
        // 10 + 5 bytes from the two .apk files; the 7-byte text file is not counted.
        assertEquals(15L, AppCacheCleaner.clearApkFiles(folder.root))
        assertFalse(top.exists() || nested.exists())
        assertTrue(other.exists())
        // Given a plain non-apk file instead of a folder, the call returns 0.
        assertEquals(0L, AppCacheCleaner.clearApkFiles(other))
    }
}
