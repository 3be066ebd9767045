/*
 * Converts a TimeOfDayRangeFilter to and from a JSON object with Moshi, delegating the nested
 * range to an adapter for TimeOfDayRange. fromJson reads keys in any order and clears a mask bit
 * for each of the three constructor parameters it finds. When all three are found, the constructor
 * is called directly; otherwise the default-arguments constructor is called reflectively and fills
 * in the missing ones. The two properties outside the constructor are then copied onto the result
 * only when they were present. toJson writes all five fields back under the same names.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.schedule.model.range.TimeOfDayRange
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class TimeOfDayRangeFilterJsonAdapter(moshi: Moshi) : JsonAdapter<TimeOfDayRangeFilter>() {
    /**
     * Indices returned by selectName follow this order, and the when branches in fromJson are
     * numbered to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("timeOfDayRange", "filterType", "criterionProviderKey",
            "cachedCriterionProviderKeys", "lastEvaluation")

    private val timeOfDayRangeAdapter: JsonAdapter<TimeOfDayRange> =
        moshi.adapter(TimeOfDayRange::class.java, emptySet(), "timeOfDayRange")

    /**
     * One instance serves both filterType and criterionProviderKey.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "filterType")

    private val setOfStringAdapter: JsonAdapter<Set<String>> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java, String::class.java),
            emptySet(), "cachedCriterionProviderKeys")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "lastEvaluation")

    @Volatile
    private var constructorRef: Constructor<TimeOfDayRangeFilter>? = null

    override fun fromJson(reader: JsonReader): TimeOfDayRangeFilter {
        var timeOfDayRange: TimeOfDayRange? = null
        var filterType: String? = null
        var criterionProviderKey: String? = null
        var cachedCriterionProviderKeys: Set<String>? = null
        var lastEvaluation: Boolean? = null
        // Bit 1 stands for timeOfDayRange, 2 for filterType and 4 for criterionProviderKey; each
        // is cleared when its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here is rejected with an error naming the field and path, rather
                    // than passed on to the constructor.
                    timeOfDayRange = timeOfDayRangeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("timeOfDayRange", "timeOfDayRange", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    filterType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "filterType",
                        "filterType",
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
                // Not a constructor parameter, so no mask bit is cleared.
                3 -> cachedCriterionProviderKeys = setOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "cachedCriterionProviderKeys", "cachedCriterionProviderKeys",
                        reader
                    )
                4 -> {
                    lastEvaluation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastEvaluation",
                        "lastEvaluation",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // Example: all three keys give -1 with bits 1, 2 and 4 cleared, which is 0xfffffff8. JSON
        // holding only timeOfDayRange gives 0xfffffffe instead, so the else branch runs and
        // filterType and criterionProviderKey take their constructor defaults.
        val result = if (mask0 == 0xfffffff8.toInt()) {
            // Every constructor parameter was read, so the constructor is called directly
            TimeOfDayRangeFilter(
                timeOfDayRange = timeOfDayRange as TimeOfDayRange,
                filterType = filterType as String,
                criterionProviderKey = criterionProviderKey as String
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?: TimeOfDayRangeFilter::class.java.
            getDeclaredConstructor(TimeOfDayRange::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
            }
            // A parameter missing from the JSON is passed as null here, but its mask bit is still
            // set, so the constructor substitutes its default.
            localConstructor.newInstance(timeOfDayRange, filterType, criterionProviderKey, mask0, null)
        }
        // Absent keys leave the values the constructor assigned.
        result.cachedCriterionProviderKeys = cachedCriterionProviderKeys
            ?: result.cachedCriterionProviderKeys
        result.lastEvaluation = lastEvaluation ?: result.lastEvaluation
        return result
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("TimeOfDayRangeFilter").append(')')
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: TimeOfDayRangeFilter?) {
        // toJson rejects null; a nullable value has to go through nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeOfDayRange")
        timeOfDayRangeAdapter.toJson(writer, value.timeOfDayRange)
        writer.name("filterType")
        stringAdapter.toJson(writer, value.filterType)
        writer.name("criterionProviderKey")
        stringAdapter.toJson(writer, value.criterionProviderKey)
        writer.name("cachedCriterionProviderKeys")
        setOfStringAdapter.toJson(writer, value.cachedCriterionProviderKeys)
        writer.name("lastEvaluation")
        booleanAdapter.toJson(writer, value.lastEvaluation)
        writer.endObject()
    }
}
