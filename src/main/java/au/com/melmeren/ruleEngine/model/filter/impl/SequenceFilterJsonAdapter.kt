/*
 * Converts SequenceFilter to and from JSON with Moshi. It writes the constructor properties plus
 * the mutable evaluation state: lastCrossedFilter, crossing times, cached criterion provider keys
 * and the last evaluation result. Reading collects each known key into a local, builds the filter
 * from the required fields, and then copies any state that was present onto it. Crossing times are
 * held in filterTimes keyed by filter but travel as a map from index in filters to time. Writing
 * turns filters into indices, and reading turns indices back into filters of the newly built list,
 * so the same filters order must hold on both sides.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.ruleEngine.model.filter.RuleFilter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SequenceFilterJsonAdapter(moshi: Moshi) : JsonAdapter<SequenceFilter>() {
    /**
     * The order matters: selectName returns the position of the matched name, and the when
     * branches in fromJson are keyed by those positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("percentage",
            "timeOutSeconds",
            "filters",
            "filterType",
            "lastCrossedFilter",
            "crossedFilters",
            "cachedCriterionProviderKeys",
            "lastEvaluation"
    )
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(),
            "percentage")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "timeOutSeconds")
    private val filtersAdapter: JsonAdapter<List<RuleFilter>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            RuleFilter::class.java), emptySet(), "filters")
    private val filterTypeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "filterType")
    /**
     * This is the only value read without a null check, so an explicit null is accepted for it.
     */
    private val lastCrossedFilterAdapter: JsonAdapter<RuleFilter> = moshi.adapter(RuleFilter::class.java, emptySet(),
            "lastCrossedFilter")
    // Crossed filters are keyed by their index in filters: JSON object keys are strings, and a filter is an object.
    private val crossedFiltersAdapter: JsonAdapter<Map<String, Long>> = moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, Long::class.javaObjectType),
            emptySet(),
            "crossedFilters"
    )
    private val cachedKeysAdapter: JsonAdapter<Set<String>> = moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java),
            emptySet(), "cachedCriterionProviderKeys")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
            "lastEvaluation")

    override fun fromJson(reader: JsonReader): SequenceFilter {
        var percentage: Double? = null
        var timeOutSeconds: Long? = null
        var filters: List<RuleFilter>? = null
        var filterType: String? = null
        var lastCrossedFilter: RuleFilter? = null
        // Records whether the key appeared. An explicit null is then applied, while an absent key
        // leaves the value set at construction.
        var lastCrossedFilterSet = false
        var crossedFilters: Map<String, Long>? = null
        var cachedCriterionProviderKeys: Set<String>? = null
        var lastEvaluation: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required fields reject an explicit JSON null through unexpectedNull. A key that
                // is missing entirely is reported after the loop through missingProperty.
                0 -> percentage = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percentage", "percentage", reader)
                1 -> timeOutSeconds = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeOutSeconds",
                        "timeOutSeconds", reader)
                2 -> filters = filtersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filters", "filters", reader)
                3 -> filterType = filterTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filterType", "filterType", reader)
                4 -> {
                    lastCrossedFilter = lastCrossedFilterAdapter.fromJson(reader)
                    lastCrossedFilterSet = true
                }
                5 -> crossedFilters = crossedFiltersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("crossedFilters", "crossedFilters", reader)
                6 -> cachedCriterionProviderKeys = cachedKeysAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cachedCriterionProviderKeys",
                        "cachedCriterionProviderKeys", reader)
                7 -> lastEvaluation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastEvaluation", "lastEvaluation",
                        reader)
                -1 -> {
                    // Unknown names and their values are skipped, so extra keys never fail the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Without filterType, the constructor default, the SEQUENCE json name, is used.
        val filter = if (filterType == null) {
            SequenceFilter(
                    percentage = percentage ?: throw Util.missingProperty("percentage", "percentage", reader),
                    timeOutSeconds = timeOutSeconds ?: throw Util.missingProperty("timeOutSeconds", "timeOutSeconds", reader),
                    filters = filters ?: throw Util.missingProperty("filters", "filters", reader)
            )
        }
        else {
            SequenceFilter(
                    percentage = percentage ?: throw Util.missingProperty("percentage", "percentage", reader),
                    timeOutSeconds = timeOutSeconds ?: throw Util.missingProperty("timeOutSeconds", "timeOutSeconds", reader),
                    filters = filters ?: throw Util.missingProperty("filters", "filters", reader),
                    filterType = filterType
            )
        }

        // The three required values must exist before any state is copied, since the filters list
        // is needed to map crossing indices back.
        if (lastCrossedFilterSet) filter.lastCrossedFilter = lastCrossedFilter
        // Each key is parsed as an index into the newly built filters list, so {"1": t} with
        // filters [A, B] gives {B: t}. A non-numeric key throws NumberFormatException, and an
        // index outside the list throws IndexOutOfBoundsException.
        filter.filterTimes = crossedFilters?.mapKeys { filter.filters[it.key.toInt()] }?.toMutableMap() ?: filter.filterTimes
        filter.cachedCriterionProviderKeys = cachedCriterionProviderKeys ?: filter.cachedCriterionProviderKeys
        filter.lastEvaluation = lastEvaluation ?: filter.lastEvaluation
        return filter
    }

    /**
     * A null value must be wrapped with nullSafe(). Every key is always written, including
     * lastCrossedFilter even when it is null.
     */
    override fun toJson(writer: JsonWriter, value: SequenceFilter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("percentage")
        doubleAdapter.toJson(writer, value.percentage)
        writer.name("timeOutSeconds")
        longAdapter.toJson(writer, value.timeOutSeconds)
        writer.name("filters")
        filtersAdapter.toJson(writer, value.filters)
        writer.name("filterType")
        filterTypeAdapter.toJson(writer, value.filterType)
        writer.name("lastCrossedFilter")
        lastCrossedFilterAdapter.toJson(writer, value.lastCrossedFilter)
        // With filters [A, B, C] and times for B and C, the map written is {"1": tB, "2": tC}.
        // Each index comes from indexOf, which compares by equals.
        writer.name("crossedFilters")
        // The property is filterTimes but the key is crossedFilters. It must match option index 5
        // when read back, where each index finds its filter in filters again.
        crossedFiltersAdapter.toJson(writer, value.filterTimes.mapKeys { value.filters.indexOf(it.key).toString() })
        writer.name("cachedCriterionProviderKeys")
        cachedKeysAdapter.toJson(writer, value.cachedCriterionProviderKeys)
        writer.name("lastEvaluation")
        booleanAdapter.toJson(writer, value.lastEvaluation)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SequenceFilter)"
}
