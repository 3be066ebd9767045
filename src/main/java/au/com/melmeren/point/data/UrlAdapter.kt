package au.com.melmeren.point.data

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.net.URL

/**
 * The URLAdapter object serializes the URL to Json and back.
 */
object UrlAdapter {

    /**
     * This function converts a json URL string to a URL object.
     */
    @FromJson
    fun fromJson(stringUrl: String): URL = URL(stringUrl)

    /**
     * This function converts a URL object to a string.
     */
    @ToJson
    fun toJson(url : URL): String = url.toString()
}
