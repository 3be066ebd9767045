/*
 * Converts FenceFilter objects to and from JSON objects using Moshi. fromJson reads each known key
 * into a nullable local and records in a bitmask which defaulted constructor parameters were
 * present. It then builds the filter through the primary constructor or through a
 * default-arguments constructor found by reflection and cached in constructorRef.
 * cachedCriterionProviderKeys and lastEvaluation are assigned after construction. toJson writes
 * all nine properties in a fixed order, using the same per-type adapters that are created once
 * from the given Moshi.
 */
package au.com.melmeren.application.model.filter.impl

import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.model.geo.ISpatialObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Model for custom Json parser for [FenceFilter] instances.
 *
 * @param moshi [Moshi] instance used to create the JSON adapters.
 */
internal class FenceFilterJsonAdapter(moshi: Moshi) : JsonAdapter<FenceFilter>() {

  /**
   * selectName returns a key's index in this list, so the order here must match the branch numbers
   * in fromJson; a key not in the list yields -1.
   */
  private val options = JsonReader.Options.of("fence", "name", "id", "filterType", "criterionProviderKey", "fences", "spatialObject", "cachedCriterionProviderKeys", "lastEvaluation")

  override fun toString() = "GeneratedJsonAdapter(FenceFilter)"

  private val fenceAdapter = moshi.adapter<Fence>(Fence::class.java, emptySet(), "fence")

  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")

  /**
   * A parameterized type is needed because Set::class.java alone loses the Fence element type.
   */
  private val setOfFenceAdapter = moshi.adapter<Set<Fence>>(Types.newParameterizedType(Set::class.java, Fence::class.java), emptySet(), "fences")

  private val iSpatialObjectAdapter = moshi.adapter<ISpatialObject>(ISpatialObject::class.java, emptySet(), "spatialObject")

  private val mutableSetOfStringAdapter = moshi.adapter<Set<String>>(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(), "cachedCriterionProviderKeys")

  private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "lastEvaluation")

  /**
   * Volatile makes a constructor looked up on one thread visible to others; if two threads race,
   * the lookup just runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<FenceFilter>? = null

  /**
   * Function that builds a [FenceFilter] instance from its JSON representation.
   *
   * @param reader [JsonReader] to use for parsing.
   * @return parsed [FenceFilter].
   */
  override fun fromJson(reader: JsonReader): FenceFilter {
    // A null here means the key has not been read yet; an explicit JSON null fails earlier through
    // unexpectedNull instead.
    var fence: Fence? = null
    var name: String? = null
    var id: String? = null
    var filterType: String? = null
    var criterionProviderKey: String? = null
    var fences: Set<Fence>? = null
    var spatialObject: ISpatialObject? = null
    var cachedCriterionProviderKeys: Set<String>? = null
    var lastEvaluation: Boolean? = null
    // Cleared bits mark defaulted constructor parameters that were read from the JSON
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> fence = fenceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fence", "fence", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          // Clears bit 2, which corresponds to id, the third constructor parameter (index 2).
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          filterType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filterType", "filterType", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          criterionProviderKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("criterionProviderKey", "criterionProviderKey", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          fences = setOfFenceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fences", "fences", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          spatialObject = iSpatialObjectAdapter.fromJson(reader) ?: throw Util.unexpectedNull("spatialObject", "spatialObject", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        // These two keys are not constructor parameters, so they clear no mask bit and are applied
        // after construction.
        7 -> cachedCriterionProviderKeys = mutableSetOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cachedCriterionProviderKeys", "cachedCriterionProviderKeys", reader)
        8 -> lastEvaluation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastEvaluation", "lastEvaluation", reader)
        -1 -> {
          // Unknown keys and their values are skipped so that extra fields do not fail the parse.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: FenceFilter
    // Example: if id, filterType, criterionProviderKey, fences and spatialObject were all read,
    // bits 2 through 6 of -1 are cleared, giving 0xffffff83. If id is absent, bit 2 stays set, the
    // values differ and the else branch runs.
    if (mask0 == 0xffffff83.toInt()) {
      // Every defaulted property was present, so the primary constructor is used
      result = FenceFilter(
          fence = fence ?: throw Util.missingProperty("fence", "fence", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          id = id as String,
          filterType = filterType as String,
          criterionProviderKey = criterionProviderKey as String,
          fences = fences as Set<Fence>,
          spatialObject = spatialObject as ISpatialObject
      )
    } else {
      // Some defaulted properties are missing, so the default-arguments constructor fills them in
      val localConstructor: Constructor<FenceFilter> = this.constructorRef ?: FenceFilter::class.java.getDeclaredConstructor(
          Fence::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
          Set::class.java, ISpatialObject::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // Missing defaulted arguments are passed as null; the set bits in mask0 make the constructor
      // substitute their defaults. The trailing null fills the marker parameter, while fence and
      // name still throw missingProperty when absent.
      result = localConstructor.newInstance(
          fence ?: throw Util.missingProperty("fence", "fence", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          id,
          filterType,
          criterionProviderKey,
          fences,
          spatialObject,
          mask0,
          null
      )
    }
    return result.apply {
      // The elvis operator keeps the value from construction when the key was absent from the
      // JSON.
      this.cachedCriterionProviderKeys = cachedCriterionProviderKeys ?: this.cachedCriterionProviderKeys
      this.lastEvaluation = lastEvaluation ?: this.lastEvaluation
    }
  }

  /**
   * Function that serialize an instance of [FenceFilter] to JSON.
   * @param writer [JsonWriter].
   * @param value [FenceFilter] instance to be serialized into JSON format.
   */
  override fun toJson(writer: JsonWriter, value: FenceFilter?) {
    // A null value is rejected, so callers that need nullable output must wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every property is written, including defaulted ones, and each name must match an entry in
    // options so that fromJson can read the output back.
    writer.beginObject()
    writer.name("fence")
    fenceAdapter.toJson(writer, value.fence)

    writer.name("name")
    stringAdapter.toJson(writer, value.name)

    writer.name("id")
    stringAdapter.toJson(writer, value.id)

    writer.name("filterType")
    stringAdapter.toJson(writer, value.filterType)

    writer.name("criterionProviderKey")
    stringAdapter.toJson(writer, value.criterionProviderKey)

    writer.name("fences")
    setOfFenceAdapter.toJson(writer, value.fences)

    writer.name("spatialObject")
    iSpatialObjectAdapter.toJson(writer, value.spatialObject)

    writer.name("cachedCriterionProviderKeys")
    mutableSetOfStringAdapter.toJson(writer, value.cachedCriterionProviderKeys)

    writer.name("lastEvaluation")
    booleanAdapter.toJson(writer, value.lastEvaluation)

    writer.endObject()
  }
}
