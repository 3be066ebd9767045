package au.com.melmeren.point.net.engine

import au.com.melmeren.point.data.MoshiProvider
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import okio.BufferedSink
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
            val source = file.source().buffer()

            // An empty file yields null instead of an end-of-input parse error.
            return try {
                if(source.exhausted()) {
                     null
                } else {
                    adapter.nullSafe().fromJson(source)
                }
            } finally {
                source.close()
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
            // The sink replaces the file's existing contents rather than appending.
            val sink: BufferedSink = file.sink().buffer()
            try {
                adapter.toJson(sink, data)
            } finally {
                sink.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
