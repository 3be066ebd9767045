/*
 * Builds one shared Moshi instance. It registers the polymorphic factories from
 * PolymorphicAdapters, this package's type adapters and an RFC 3339 Date adapter ahead of
 * KotlinJsonAdapterFactory, so Moshi consults them before falling back to reflection.
 */
package au.com.melmeren.point.data

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date

/**
 * MoshiProvider object
 *
 * Moshi object for serialisation and deserialisation
 *
 */
object MoshiProvider{
    /**
     * Java callers see this getter as moshi() rather than getMoshi().
     */
    @get:JvmName("moshi")
    val moshi: Moshi = Moshi.Builder()
        .add(PolymorphicAdapters.getTriggerEventAdapter())
        .add(PolymorphicAdapters.getGeometryAdapter())
        .add(PolymorphicAdapters.getFilterAdapter())
        .add(PolymorphicAdapters.getActionAdapter())
        .add(PolymorphicAdapters.getSpatialObjectAdapter())
        .add (InstantAdapter)
        .add (StopReasonAdapter)
        .add (UuidAdapter)
        .add (UrlAdapter)
        .add (FilterHashSetMoshiAdapter)
        .add (Date::class.java, Rfc3339DateJsonAdapter())
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Returns the same instance as moshi and getInstance().
     */
    fun getMoshi():Moshi = moshi

    fun getInstance(): Moshi = moshi
}
