/*
 * Moshi adapter that reads and writes CalendarDateRangeFilter as a JSON object. fromJson accepts
 * keys in any order, throws on an explicit null for any known key and skips unknown keys. A bit
 * mask tracks which of the three constructor arguments appeared. A complete set goes to the normal
 * constructor; otherwise a cached defaults constructor, found by reflection, fills the gaps.
 * Base-class state (cachedCriterionProviderKeys, lastEvaluation) is set after construction, and
 * toJson writes all five keys.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.schedule.model.range.CalendarDateRange
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CalendarDateRangeFilterJsonAdapter(
        moshi: Moshi
) : JsonAdapter<CalendarDateRangeFilter>() {

    /**
     * A key's position in this list is the index selectName returns, so the list must stay in step
     * with the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("calendarDateRange",
            "filterType", "criterionProviderKey", "cachedCriterionProviderKeys", "lastEvaluation")

    private val calendarDateRangeAdapter: JsonAdapter<CalendarDateRange> =
            moshi.adapter(CalendarDateRange::class.java, emptySet(), "calendarDateRange")

    /**
     * One string adapter serves both filterType and criterionProviderKey.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "filterType")

    private val keysAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(Set::class.java,
            String::class.java), emptySet(), "cachedCriterionProviderKeys")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "lastEvaluation")

    @Volatile
    private var constructor: Constructor<CalendarDateRangeFilter>? = null

    override fun fromJson(reader: JsonReader): CalendarDateRangeFilter {
        var localConstructor = constructor

        reader.beginObject()
        var calendarDateRange: CalendarDateRange? = null
        var filterType: String? = null
        var criterionProviderKey: String? = null
        var keys: Set<String>? = null
        var lastEvaluation: Boolean? = null
        // -1 has all bits set; bits 0, 1 and 2 stand for calendarDateRange, filterType and
        // criterionProviderKey, and each is cleared as its value is read.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    calendarDateRange = calendarDateRangeAdapter.fromJson(reader)
                    if (calendarDateRange == null) {
                        throw Util.unexpectedNull("calendarDateRange", "calendarDateRange",
                                reader)
                    }
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    filterType = stringAdapter.fromJson(reader)
                    if (filterType == null) {
                        throw Util.unexpectedNull("filterType", "filterType", reader)
                    }
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    criterionProviderKey = stringAdapter.fromJson(reader)
                    if (criterionProviderKey == null) {
                        throw Util.unexpectedNull("criterionProviderKey",
                                "criterionProviderKey", reader)
                    }
                    mask = mask and 0xfffffffb.toInt()
                }
                // keys and lastEvaluation touch no mask bit because they are not constructor
                // parameters.
                3 -> {
                    keys = keysAdapter.fromJson(reader)
                    if (keys == null) {
                        throw Util.unexpectedNull("cachedCriterionProviderKeys",
                                "cachedCriterionProviderKeys", reader)
                    }
                }
                4 -> {
                    lastEvaluation = booleanAdapter.fromJson(reader)
                    if (lastEvaluation == null) {
                        throw Util.unexpectedNull("lastEvaluation", "lastEvaluation", reader)
                    }
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the three low bits cleared, meaning all constructor arguments are
        // present. If filterType were missing, the mask would be 0xfffffffa with bit 1 still set,
        // and the defaults constructor would substitute the CALENDER_DATE_RANGE jsonName default.
        val result = if (mask == 0xfffffff8.toInt()) {
            CalendarDateRangeFilter(
                    calendarDateRange as CalendarDateRange,
                    filterType as String,
                    criterionProviderKey as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            if (localConstructor == null) {
                // The signature is the three declared parameters plus the int mask and the
                // DefaultConstructorMarker; the constructor found is stored for later calls.
                localConstructor = CalendarDateRangeFilter::class.java.getDeclaredConstructor(
                        CalendarDateRange::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructor = localConstructor
            }
            // Missing arguments are passed as null; the set mask bits make the constructor use its
            // defaults for them instead.
            localConstructor.newInstance(calendarDateRange, filterType, criterionProviderKey, mask,
                    null)
        }

        // An absent key leaves whatever value the newly built object already holds.
        result.cachedCriterionProviderKeys = keys ?: result.cachedCriterionProviderKeys
        result.lastEvaluation = lastEvaluation ?: result.lastEvaluation

        return result
    }

    override fun toJson(writer: JsonWriter, value_: CalendarDateRangeFilter?) {

        // A null filter is refused; callers that need null output must wrap the adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The keys are written in the same order as the options list, though fromJson does not
        // depend on that order.
        writer.let {
            it.beginObject()
            it.name("calendarDateRange")
            calendarDateRangeAdapter.toJson(it, value_.calendarDateRange)
            it.name("filterType")
            stringAdapter.toJson(it, value_.filterType)
            it.name("criterionProviderKey")
            stringAdapter.toJson(it, value_.criterionProviderKey)
            it.name("cachedCriterionProviderKeys")
            keysAdapter.toJson(it, value_.cachedCriterionProviderKeys)
            it.name("lastEvaluation")
            booleanAdapter.toJson(it, value_.lastEvaluation)
            it.endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CalendarDateRangeFilter)"
    }

}
