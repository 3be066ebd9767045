/*
 * Converts a SpeedFilter to and from a JSON object with Moshi, writing six named fields and
 * reading them back in any order. fromJson records in a bit mask which of the four constructor
 * parameters appeared. When all four did, it calls the constructor directly; otherwise it calls
 * the default-arguments constructor through reflection, so the missing parameters take their
 * Kotlin defaults. cachedCriterionProviderKeys and lastEvaluation are not constructor parameters,
 * so they are assigned to the built object afterwards. The nested adapters are created once, and
 * the reflected constructor is looked up once, then both are reused.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class SpeedFilterJsonAdapter(moshi: Moshi) : JsonAdapter<SpeedFilter>() {
    /**
     * The position of each name in this list is the index that selectName returns, and the when
     * branches in fromJson depend on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("maximumSpeed", "minimumSpeed", "criterionProviderKey", "filterType",
            "cachedCriterionProviderKeys", "lastEvaluation")

    /**
     * One instance serves both maximumSpeed and minimumSpeed.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "maximumSpeed")

    /**
     * One instance serves both criterionProviderKey and filterType.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "criterionProviderKey")

    private val setOfStringAdapter: JsonAdapter<Set<String>> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java, String::class.java),
            emptySet(), "cachedCriterionProviderKeys")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "lastEvaluation")

    @Volatile
    private var constructorRef: Constructor<SpeedFilter>? = null

    override fun fromJson(reader: JsonReader): SpeedFilter {
        // The speeds start at 0.0 rather than null, but when their key is absent the mask bit
        // stays set and the constructor's default is used instead of this value.
        var maximumSpeed: Double? = 0.0
        var minimumSpeed: Double? = 0.0
        var criterionProviderKey: String? = null
        var filterType: String? = null
        var cachedCriterionProviderKeys: Set<String>? = null
        var lastEvaluation: Boolean? = null
        // -1 has every bit set. Reading a constructor parameter clears its own bit: 1 for
        // maximumSpeed, 2 for minimumSpeed, 4 for criterionProviderKey and 8 for filterType.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped along with their values, so extra fields don't
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for this field raises an error that names the field
                    // and the reader's path.
                    maximumSpeed = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "maximumSpeed",
                        "maximumSpeed",
                        reader
                    )
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    minimumSpeed = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "minimumSpeed",
                        "minimumSpeed",
                        reader
                    )
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    criterionProviderKey = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "criterionProviderKey",
                            "criterionProviderKey",
                            reader
                        )
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    filterType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "filterType",
                        "filterType",
                        reader
                    )
                    mask0 = mask0 and 0x00000008.inv()
                }
                // No mask bit is cleared here, since this field is not a constructor parameter.
                4 -> cachedCriterionProviderKeys = setOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "cachedCriterionProviderKeys", "cachedCriterionProviderKeys",
                        reader
                    )
                5 -> {
                    lastEvaluation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastEvaluation",
                        "lastEvaluation",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // Example: JSON holding only maximumSpeed and filterType gives -1 with bits 1 and 8
        // cleared, which is 0xfffffff6. That is not 0xfffffff0, so the reflective branch runs, and
        // minimumSpeed and criterionProviderKey take their defaults.
        val result = if (mask0 == 0xfffffff0.toInt()) {
            // Every constructor parameter was read, so the constructor is called directly
            SpeedFilter(
                maximumSpeed = maximumSpeed!!,
                minimumSpeed = minimumSpeed!!,
                criterionProviderKey = criterionProviderKey as String,
                filterType = filterType as String
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: SpeedFilter::class.java.getDeclaredConstructor(
                Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The trailing null fills the marker parameter. The mask tells the constructor which
            // arguments to replace with their defaults.
            localConstructor.newInstance(
                maximumSpeed, minimumSpeed, criterionProviderKey, filterType,
                mask0, null)
        }
        // When a key was absent from the JSON, the value the constructor set is kept.
        result.cachedCriterionProviderKeys = cachedCriterionProviderKeys
            ?: result.cachedCriterionProviderKeys
        result.lastEvaluation = lastEvaluation ?: result.lastEvaluation
        return result
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SpeedFilter").append(')')
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: SpeedFilter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written under the same name fromJson reads, so the output parses back
        // without any default being applied.
        writer.beginObject()
        writer.name("maximumSpeed")
        doubleAdapter.toJson(writer, value.maximumSpeed)
        writer.name("minimumSpeed")
        doubleAdapter.toJson(writer, value.minimumSpeed)
        writer.name("criterionProviderKey")
        stringAdapter.toJson(writer, value.criterionProviderKey)
        writer.name("filterType")
        stringAdapter.toJson(writer, value.filterType)
        writer.name("cachedCriterionProviderKeys")
        setOfStringAdapter.toJson(writer, value.cachedCriterionProviderKeys)
        writer.name("lastEvaluation")
        booleanAdapter.toJson(writer, value.lastEvaluation)
        writer.endObject()
    }
}
