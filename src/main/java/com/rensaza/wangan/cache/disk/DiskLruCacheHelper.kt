package com.rensaza.wangan.cache.disk

import android.content.Context
import com.rensaza.wangan.utils.MD5Util
import java.io.File

/**
 * Keeps response texts on disk, one file per key, under the app's cache folder. When more than
 * [maxCount] are kept, the least recently used ones go first.
 */
class DiskLruCacheHelper(context: Context, private val maxCount: Int = 200) {
    private val dir = File(context.cacheDir, "http").apply { mkdirs() }

    private fun file(key: String) = File(dir, MD5Util.md5Hex(key))

    fun put(key: String, value: String?) {
        file(key).writeText(value ?: "")
        val files = dir.listFiles() ?: return
        files.sortedBy { it.lastModified() }.dropLast(maxCount).forEach { it.delete() }
    }

    fun getAsString(key: String): String? {
        val f = file(key)
        if (!f.exists()) return null
        f.setLastModified(System.currentTimeMillis())
        return f.readText()
    }
}
