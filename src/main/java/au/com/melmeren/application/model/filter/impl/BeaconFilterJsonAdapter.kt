/*
 * BeaconFilterJsonAdapter converts BeaconFilter to and from a JSON object with Moshi. It uses one
 * sub-adapter per property type. fromJson gathers fields in any order and tracks which defaultable
 * constructor arguments were absent in a bit mask. It then builds the filter either with a plain
 * constructor call or through Kotlin's defaults constructor, and finally sets the two mutable
 * properties the constructor does not take. toJson always writes all ten keys, using the same
 * names that fromJson reads, so the output round-trips.
 */
package au.com.melmeren.application.model.filter.impl

import au.com.melmeren.application.model.Proximity
import au.com.melmeren.application.model.indoor.Beacon
import au.com.melmeren.model.geo.ISpatialObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BeaconFilterJsonAdapter(
        moshi: Moshi
) : JsonAdapter<BeaconFilter>() {
    /**
     * The order of the names matters: selectName returns each name's index here, and fromJson's
     * when branches match on those indexes from 0 to 9.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("state", "beacon", "proximity",
            "filterName", "id", "filterType", "criterionProviderKey", "spatialObject",
            "cachedCriterionProviderKeys", "lastEvaluation")
    /**
     * A single String adapter serves state, filterName, id, filterType and criterionProviderKey.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "state")
    private val beaconAdapter: JsonAdapter<Beacon> = moshi.adapter(Beacon::class.java, emptySet(),
            "beacon")
    private val proximityAdapter: JsonAdapter<Proximity> =
            moshi.adapter(Proximity::class.java, emptySet(), "proximity")
    private val iSpatialObjectAdapter: JsonAdapter<ISpatialObject> =
            moshi.adapter(ISpatialObject::class.java, emptySet(), "spatialObject")
    private val mutableSetOfStringAdapter: JsonAdapter<Set<String>> = moshi.adapter(
            Types.newParameterizedType(Set::class.java, String::class.java), emptySet(),
            "cachedCriterionProviderKeys")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "lastEvaluation")

    @Volatile
    private var constructorRef: Constructor<BeaconFilter>? = null

    /**
     * The 34 is only an initial capacity for the builder.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BeaconFilter").append(')')
    }

    override fun fromJson(reader: JsonReader): BeaconFilter {
        var state: String? = null
        var beacon: Beacon? = null
        var proximity: Proximity? = null
        var filterName: String? = null
        var id: String? = null
        var filterType: String? = null
        var criterionProviderKey: String? = null
        var spatialObject: ISpatialObject? = null
        var cachedCriterionProviderKeys: Set<String>? = null
        var lastEvaluation: Boolean? = null
        // All bits start set, and each defaultable field found in the JSON clears its own bit:
        // state 1, proximity 4, filterName 8, id 16, filterType 32, criterionProviderKey 64,
        // spatialObject 128. Bit 2 belongs to beacon, which has no default, so it is never
        // cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored, so extra fields in stored JSON do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a non-null property throws at once, naming the
                    // property and the reader path. It is not treated as absent.
                    state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
                            "state", reader)
                    mask0 = mask0 and 1.inv()
                }
                // Beacon clears no mask bit. If it is missing, construction below throws
                // missingProperty instead of using a default.
                1 -> beacon = beaconAdapter.fromJson(reader) ?: throw Util.unexpectedNull("beacon",
                        "beacon", reader)
                2 -> {
                    proximity = proximityAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("proximity", "proximity", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    filterName = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("filterName", "filterName", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    filterType = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("filterType", "filterType", reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    criterionProviderKey = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("criterionProviderKey",
                                    "criterionProviderKey", reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    spatialObject = iSpatialObjectAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("spatialObject", "spatialObject", reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> cachedCriterionProviderKeys =
                        mutableSetOfStringAdapter.fromJson(reader) ?:
                                throw Util.unexpectedNull("cachedCriterionProviderKeys",
                                        "cachedCriterionProviderKeys", reader)
                9 -> lastEvaluation = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("lastEvaluation", "lastEvaluation", reader)
            }
        }
        reader.endObject()
        val localConstructorRef = constructorRef
        // -254 is -1 with the seven defaultable bits cleared (1+4+8+16+32+64+128 = 253), meaning
        // every defaultable field was present, so the casts below succeed. If the JSON lacked only
        // "id", bit 16 stays set, giving -238. The defaults constructor then receives that mask
        // and supplies a fresh generated id, while its final null argument fills the marker
        // parameter.
        val result = if (mask0 == -254) {
            BeaconFilter(
                    state = state as String,
                    beacon = beacon ?: throw Util.missingProperty("beacon", "beacon", reader),
                    proximity = proximity as Proximity,
                    filterName = filterName as String,
                    id = id as String,
                    filterType = filterType as String,
                    criterionProviderKey = criterionProviderKey as String,
                    spatialObject = spatialObject as ISpatialObject
            )
        } else {
            (localConstructorRef ?: BeaconFilter::class.java.getDeclaredConstructor(
                    String::class.java,
                    Beacon::class.java,
                    Proximity::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    ISpatialObject::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it })
                    .newInstance(
                            state,
                            beacon ?: throw Util.missingProperty("beacon", "beacon", reader),
                            proximity,
                            filterName,
                            id,
                            filterType,
                            criterionProviderKey,
                            spatialObject,
                            mask0,
                            null
                    )
        }
        // These two properties are outside the constructor. When the JSON omits them, the object
        // keeps the values it got at construction.
        result.cachedCriterionProviderKeys = cachedCriterionProviderKeys ?:
                result.cachedCriterionProviderKeys
        result.lastEvaluation = lastEvaluation ?: result.lastEvaluation
        return result
    }

    /**
     * A null value throws NullPointerException instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: BeaconFilter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("beacon")
        beaconAdapter.toJson(writer, value.beacon)
        writer.name("proximity")
        proximityAdapter.toJson(writer, value.proximity)
        writer.name("filterName")
        stringAdapter.toJson(writer, value.filterName)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("filterType")
        stringAdapter.toJson(writer, value.filterType)
        writer.name("criterionProviderKey")
        stringAdapter.toJson(writer, value.criterionProviderKey)
        writer.name("spatialObject")
        iSpatialObjectAdapter.toJson(writer, value.spatialObject)
        writer.name("cachedCriterionProviderKeys")
        mutableSetOfStringAdapter.toJson(writer, value.cachedCriterionProviderKeys)
        writer.name("lastEvaluation")
        booleanAdapter.toJson(writer, value.lastEvaluation)
        writer.endObject()
    }
}
