/*
 * Streams a value of a reflective Type to or from a JSON file through buffered Okio I/O and the
 * shared Moshi adapter, printing failures rather than throwing them.
 */
package au.com.melmeren.point.net.engine

import au.com.melmeren.point.data.MoshiProvider
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import okio.buffer
import okio.sink
import okio.source

/**
 * @suppress
 */
internal object JsonFileStore {
    fun <T> readJson(file: File, type: Type): T? {
        try {
            val adapter = MoshiProvider.getMoshi().adapter<T>(type)
            return file.source().buffer().use { source ->
                if(source.exhausted()) {
                     null
                } else {
                    adapter.nullSafe().fromJson(source)
                }
            }
        }
        catch(e : Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun <T> writeJson(data: T, type: Type, file: File) {
        try {
            val adapter = MoshiProvider.getMoshi().adapter<T>(type)
            file.sink().buffer().use { sink -> adapter.toJson(sink, data) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
