package com.elnolin.unified.data

import android.content.Context
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lightweight on-disk JSON cache for screen data.
 *
 * Each entry is keyed by name and stored as its own JSON file under the app's files
 * directory, so it persists across process restarts.
 *
 * Degrades to a cache miss (null) on any I/O or parse problem.
 */
object ScreenCache {

    private val gson = Gson()

    private fun file(context: Context, name: String): File {
        // Runs on every access so save never writes into a missing directory.
        val dir = File(context.filesDir, "screen_cache").apply { mkdirs() }
        return File(dir, "$name.json")
    }

    suspend fun <T> load(context: Context, name: String, type: Class<T>): T? = withContext(Dispatchers.IO) {
        try {
            val f = file(context, name)
            if (!f.exists()) return@withContext null
            gson.fromJson(f.readText(Charsets.UTF_8), type)
        } catch (_: Throwable) { null }
    }

    /** Writes to a temporary file first, then moves it over the cached file. */
    suspend fun <T> save(context: Context, name: String, value: T) = withContext(Dispatchers.IO) {
        try {
            val f = file(context, name)
            val tmp = File(f.parentFile, "$name.tmp")
            tmp.writeText(gson.toJson(value), Charsets.UTF_8)
            // renameTo can fail when the target exists, so the old file is deleted and the rename
            // retried; between those steps a load returns null.
            if (!tmp.renameTo(f)) { f.delete(); tmp.renameTo(f) }
        } catch (_: Throwable) { /* best effort */ }
    }

    suspend fun clear(context: Context, name: String): Unit = withContext(Dispatchers.IO) {
        try { file(context, name).delete() } catch (_: Throwable) {}
    }

    /** Remove all cached files whose file name starts with [prefix]. */
    suspend fun clearPrefix(context: Context, prefix: String): Unit = withContext(Dispatchers.IO) {
        try {
            // listFiles returns null if no entry was ever saved, making this a no-op. Matching
            // uses full file names, so leftover .tmp files are removed too.
            File(context.filesDir, "screen_cache").listFiles()
                ?.filter { it.name.startsWith(prefix) }
                ?.forEach { it.delete() }
        } catch (_: Throwable) {}
    }
}
