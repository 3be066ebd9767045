/*
 * Converts BearingFilter objects to and from JSON objects with Moshi, using one delegate adapter
 * per value type. fromJson reads keys in any order and records in a bit mask which of the four
 * constructor arguments were present. It then calls either the plain constructor or a defaults
 * constructor found by reflection, so absent arguments take their Kotlin defaults. The two
 * base-class values, cachedCriterionProviderKeys and lastEvaluation, are applied after
 * construction. toJson writes all six keys in a fixed order.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class BearingFilterJsonAdapter(
        moshi: Moshi
) : JsonAdapter<BearingFilter>() {

    /**
     * Index order here matches the when branches in fromJson: selectName returns 0 for fromAngle
     * through 5 for lastEvaluation, or -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fromAngle",
            "toAngle", "filterType", "criterionProviderKey", "cachedCriterionProviderKeys",
            "lastEvaluation")

    /**
     * Shared by both angles; a JSON null for either one is rejected by the throw in fromJson
     * rather than defaulted.
     */
    private val fromAngleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "fromAngle")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "filterType")

    private val keysAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(Set::class.java,
            String::class.java), emptySet(), "cachedCriterionProviderKeys")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "lastEvaluation")

    /**
     * Cached defaults constructor, looked up the first time it is needed; Volatile makes the write
     * visible to other threads, and a race between threads only repeats the same lookup.
     */
    @Volatile
    private var constructor: Constructor<BearingFilter>? = null

    override fun fromJson(reader: JsonReader): BearingFilter {
        var localConstructor = constructor
        reader.beginObject()
        // Starts with every bit set; each constructor argument that is present clears its own bit
        // (bit 0 for fromAngle up to bit 3 for criterionProviderKey), and a bit that is still set
        // tells the defaults constructor to use that parameter's default.
        var mask = 0xffffffff.toInt()
        var fromAngle: Double? = 0.0
        var toAngle: Double? = 0.0
        var filterType: String? = null
        var criterionProviderKey: String? = null
        var keys: Set<String>? = null
        var lastEvaluation: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    fromAngle = fromAngleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("fromAngle", "fromAngle", reader)

                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    toAngle = fromAngleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("toAngle", "toAngle", reader)

                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    filterType = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("filterType", "filterType", reader)

                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    criterionProviderKey = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("criterionProviderKey",
                            "criterionProviderKey", reader)

                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    keys = keysAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("cachedCriterionProviderKeys",
                            "cachedCriterionProviderKeys", reader)
                }
                5 -> {
                    lastEvaluation = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lastEvaluation", "lastEvaluation", reader)
                }
            }
        }
        reader.endObject()
        // All four low bits cleared means every argument was read. Example: if only fromAngle and
        // toAngle are present, the mask is 0xfffffffc, so the reflective path runs and filterType
        // and criterionProviderKey get their defaults.
        val result = if (mask == 0xfffffff0.toInt()) {
            BearingFilter(
                fromAngle!!,
                toAngle!!,
                filterType as String,
                criterionProviderKey as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            if (localConstructor == null) {
                localConstructor = BearingFilter::class.java.getDeclaredConstructor(Double::class.java,
                        Double::class.java, String::class.java, String::class.java, Int::class.java,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructor = localConstructor
            }
            // The trailing null fills the DefaultConstructorMarker parameter of the synthetic
            // constructor.
            localConstructor.newInstance(fromAngle, toAngle, filterType, criterionProviderKey, mask,
                    null)
        }

        // These are not constructor parameters, so they are assigned afterwards; when a key was
        // absent, the value the new object already holds is kept.
        result.cachedCriterionProviderKeys = keys ?: result.cachedCriterionProviderKeys
        result.lastEvaluation = lastEvaluation ?: result.lastEvaluation

        return result
    }

    /**
     * Unlike fromJson, nothing is optional here: every key is written, including the two
     * base-class fields.
     */
    override fun toJson(writer: JsonWriter, value_: BearingFilter?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("fromAngle")
        fromAngleAdapter.toJson(writer, value_.fromAngle)

        writer.name("toAngle")
        fromAngleAdapter.toJson(writer, value_.toAngle)

        writer.name("filterType")
        stringAdapter.toJson(writer, value_.filterType)

        writer.name("criterionProviderKey")
        stringAdapter.toJson(writer, value_.criterionProviderKey)

        writer.name("cachedCriterionProviderKeys")
        keysAdapter.toJson(writer, value_.cachedCriterionProviderKeys)

        writer.name("lastEvaluation")
        booleanAdapter.toJson(writer, value_.lastEvaluation)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BearingFilter)"
    }

}
