/*
 * Converts RemoteConfig objects to and from JSON objects with Moshi, reading and writing seventeen
 * named fields. fromJson walks the object once, routes each known name through the options table
 * to a delegate adapter for its type, and clears one mask bit for each field it reads. When every
 * field was present, it calls the RemoteConfig constructor directly. Otherwise it passes the mask
 * to the Kotlin defaults constructor, which is found by reflection once and then cached, so absent
 * fields take RemoteConfig's own defaults. toJson writes every field back in the same fixed order.
 */
package au.com.melmeren.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every delegate adapter is resolved once from the supplied Moshi when the adapter is built, and
 * all later reads and writes reuse them.
 */
internal class RemoteConfigJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteConfig>() {
  /**
   * The position of each name here is the index selectName returns. That index picks the branch in
   * fromJson and the mask bit it clears, so adding, removing or reordering a name means changing
   * all three together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("applicationLoggingEnabled",
      "beaconActivationCoefficient", "beaconActivationDistance", "beaconCooloffCycleSecs",
      "beaconDiscoveyCycleSecs", "beaconReevaluationDistance", "checkoutDistanceAccuracy",
      "checkoutTimeAccuracy", "enableAlarmClock", "filteringEnabled", "heartbeat", "tempo",
      "trackingOnGpsAccuracyThreshold", "triggeringOnGpsAccuracyThreshold",
      "triggeringOnWifiAccuracyThreshold", "useCaseType", "remoteConfigUpdateInterval")

  /**
   * One adapter per value type serves every field of that type, here and in the Double and Int
   * adapters below; the field name passed is only the one it is requested under.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "applicationLoggingEnabled")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "beaconActivationCoefficient")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "beaconCooloffCycleSecs")

  /**
   * How heartbeat, tempo and useCaseType are parsed and written depends on the adapters Moshi
   * supplies for those types.
   */
  private val heartBeatConfigAdapter: JsonAdapter<HeartBeatConfig> =
      moshi.adapter(HeartBeatConfig::class.java, emptySet(), "heartbeat")

  private val tempoConfigAdapter: JsonAdapter<TempoConfig> = moshi.adapter(TempoConfig::class.java,
      emptySet(), "tempo")

  private val useCaseTypeAdapter: JsonAdapter<TravelMode> = moshi.adapter(TravelMode::class.java,
      emptySet(), "useCaseType")

  /**
   * Holds RemoteConfig's defaults constructor once a read has first needed it, so later reads skip
   * the reflective lookup; it is volatile so a reference stored by one thread is visible to
   * others.
   */
  @Volatile
  private var constructorRef: Constructor<RemoteConfig>? = null

  override fun fromJson(reader: JsonReader): RemoteConfig {
    // These starting values are placeholders. They reach a constructor only when the matching mask
    // bit is still set, and in that case the defaults constructor ignores them and uses the
    // declared default.
    var applicationLoggingEnabled: Boolean? = false
    var beaconActivationCoefficient: Double? = 0.0
    var beaconActivationDistance: Double? = 0.0
    var beaconCooloffCycleSecs: Int? = 0
    var beaconDiscoveyCycleSecs: Int? = 0
    var beaconReevaluationDistance: Double? = 0.0
    var checkoutDistanceAccuracy: Double? = 0.0
    var checkoutTimeAccuracy: Double? = 0.0
    var enableAlarmClock: Boolean? = false
    var filteringEnabled: Boolean? = false
    var heartbeat: HeartBeatConfig? = null
    var tempo: TempoConfig? = null
    var trackingOnGpsAccuracyThreshold: Double? = 0.0
    var triggeringOnGpsAccuracyThreshold: Double? = 0.0
    var triggeringOnWifiAccuracyThreshold: Double? = 0.0
    var useCaseType: TravelMode? = null
    var remoteConfigUpdateInterval: Int? = 0
    // Every bit starts set, and branch i clears bit i, so bits 0 to 16 record which of the
    // seventeen fields were read. For example, if only heartbeat (bit 10) and tempo (bit 11) are
    // missing, mask0 ends as 0xfffe0c00.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched name in options, or -1 for a name that is not
      // listed.
      when (reader.selectName(this.options)) {
        -1 -> {
          // An unknown name is dropped together with its whole value, whether nested or not, so
          // extra keys do not fail the read.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is rejected with the exception Util.unexpectedNull builds rather
          // than falling back to a default. A key repeated later in the object overwrites the
          // earlier value and clears the same bit again.
          applicationLoggingEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("applicationLoggingEnabled", "applicationLoggingEnabled", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          beaconActivationCoefficient = this.doubleAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("beaconActivationCoefficient", "beaconActivationCoefficient",
                  reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          beaconActivationDistance = this.doubleAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("beaconActivationDistance", "beaconActivationDistance", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          beaconCooloffCycleSecs = this.intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("beaconCooloffCycleSecs", "beaconCooloffCycleSecs", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          beaconDiscoveyCycleSecs = this.intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("beaconDiscoveyCycleSecs", "beaconDiscoveyCycleSecs", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          beaconReevaluationDistance = this.doubleAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("beaconReevaluationDistance", "beaconReevaluationDistance", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          checkoutDistanceAccuracy = this.doubleAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("checkoutDistanceAccuracy", "checkoutDistanceAccuracy", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          checkoutTimeAccuracy = this.doubleAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("checkoutTimeAccuracy", "checkoutTimeAccuracy", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          enableAlarmClock = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("enableAlarmClock", "enableAlarmClock", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          filteringEnabled = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("filteringEnabled", "filteringEnabled", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          heartbeat = this.heartBeatConfigAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("heartbeat", "heartbeat", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          tempo = this.tempoConfigAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("tempo", "tempo", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          trackingOnGpsAccuracyThreshold = this.doubleAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("trackingOnGpsAccuracyThreshold",
                  "trackingOnGpsAccuracyThreshold", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          triggeringOnGpsAccuracyThreshold = this.doubleAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("triggeringOnGpsAccuracyThreshold",
                  "triggeringOnGpsAccuracyThreshold", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          triggeringOnWifiAccuracyThreshold = this.doubleAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("triggeringOnWifiAccuracyThreshold",
                  "triggeringOnWifiAccuracyThreshold", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          useCaseType = this.useCaseTypeAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("useCaseType", "useCaseType", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          remoteConfigUpdateInterval = this.intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("remoteConfigUpdateInterval", "remoteConfigUpdateInterval", reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffe0000 is the mask with bits 0 to 16 all cleared. That means every field appeared with a
    // non-null value, so the casts and !! below cannot fail.
    if (mask0 == 0xfffe0000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RemoteConfig(
          applicationLoggingEnabled = applicationLoggingEnabled!!,
          beaconActivationCoefficient = beaconActivationCoefficient!!,
          beaconActivationDistance = beaconActivationDistance!!,
          beaconCooloffCycleSecs = beaconCooloffCycleSecs!!,
          beaconDiscoveyCycleSecs = beaconDiscoveyCycleSecs!!,
          beaconReevaluationDistance = beaconReevaluationDistance!!,
          checkoutDistanceAccuracy = checkoutDistanceAccuracy!!,
          checkoutTimeAccuracy = checkoutTimeAccuracy!!,
          enableAlarmClock = enableAlarmClock!!,
          filteringEnabled = filteringEnabled!!,
          heartbeat = heartbeat as HeartBeatConfig,
          tempo = tempo as TempoConfig,
          trackingOnGpsAccuracyThreshold = trackingOnGpsAccuracyThreshold!!,
          triggeringOnGpsAccuracyThreshold = triggeringOnGpsAccuracyThreshold!!,
          triggeringOnWifiAccuracyThreshold = triggeringOnWifiAccuracyThreshold!!,
          useCaseType = useCaseType as TravelMode,
          remoteConfigUpdateInterval = remoteConfigUpdateInterval!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (following Moshi's default handling)
      val localConstructor: Constructor<RemoteConfig> = this.constructorRef ?:
          RemoteConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, HeartBeatConfig::class.java, TempoConfig::class.java,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, TravelMode::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Two threads that both miss the cache on their first read may each look up the
        // constructor; each stores an equivalent constructor, and later reads use whichever was
        // stored last.
        this.constructorRef = it
      }
      // The arguments follow the parameter list above: the seventeen values, then mask0 as the
      // extra Int, then null for the marker. For each set bit among bits 0 to 16, the constructor
      // substitutes RemoteConfig's default. With the 0xfffe0c00 example, heartbeat and tempo get
      // their defaults while the other fields keep the parsed values.
      return localConstructor.newInstance(
          applicationLoggingEnabled,
          beaconActivationCoefficient,
          beaconActivationDistance,
          beaconCooloffCycleSecs,
          beaconDiscoveyCycleSecs,
          beaconReevaluationDistance,
          checkoutDistanceAccuracy,
          checkoutTimeAccuracy,
          enableAlarmClock,
          filteringEnabled,
          heartbeat,
          tempo,
          trackingOnGpsAccuracyThreshold,
          triggeringOnGpsAccuracyThreshold,
          triggeringOnWifiAccuracyThreshold,
          useCaseType,
          remoteConfigUpdateInterval,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes a complete object every time, including fields equal to their defaults, in the same
   * order as options. A null value throws, so callers that need to write null must wrap the
   * adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: RemoteConfig?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("applicationLoggingEnabled")
    this.booleanAdapter.toJson(writer, value.applicationLoggingEnabled)
    writer.name("beaconActivationCoefficient")
    this.doubleAdapter.toJson(writer, value.beaconActivationCoefficient)
    writer.name("beaconActivationDistance")
    this.doubleAdapter.toJson(writer, value.beaconActivationDistance)
    writer.name("beaconCooloffCycleSecs")
    this.intAdapter.toJson(writer, value.beaconCooloffCycleSecs)
    writer.name("beaconDiscoveyCycleSecs")
    this.intAdapter.toJson(writer, value.beaconDiscoveyCycleSecs)
    writer.name("beaconReevaluationDistance")
    this.doubleAdapter.toJson(writer, value.beaconReevaluationDistance)
    writer.name("checkoutDistanceAccuracy")
    this.doubleAdapter.toJson(writer, value.checkoutDistanceAccuracy)
    writer.name("checkoutTimeAccuracy")
    this.doubleAdapter.toJson(writer, value.checkoutTimeAccuracy)
    writer.name("enableAlarmClock")
    this.booleanAdapter.toJson(writer, value.enableAlarmClock)
    writer.name("filteringEnabled")
    this.booleanAdapter.toJson(writer, value.filteringEnabled)
    writer.name("heartbeat")
    this.heartBeatConfigAdapter.toJson(writer, value.heartbeat)
    writer.name("tempo")
    this.tempoConfigAdapter.toJson(writer, value.tempo)
    writer.name("trackingOnGpsAccuracyThreshold")
    this.doubleAdapter.toJson(writer, value.trackingOnGpsAccuracyThreshold)
    writer.name("triggeringOnGpsAccuracyThreshold")
    this.doubleAdapter.toJson(writer, value.triggeringOnGpsAccuracyThreshold)
    writer.name("triggeringOnWifiAccuracyThreshold")
    this.doubleAdapter.toJson(writer, value.triggeringOnWifiAccuracyThreshold)
    writer.name("useCaseType")
    this.useCaseTypeAdapter.toJson(writer, value.useCaseType)
    writer.name("remoteConfigUpdateInterval")
    this.intAdapter.toJson(writer, value.remoteConfigUpdateInterval)
    writer.endObject()
  }

  /**
   * The initial capacity of 34 is the exact result length: 21 characters for
   * "GeneratedJsonAdapter(", 12 for "RemoteConfig" and 1 for ")".
   */
  override fun toString(): String {
    return buildString(34) {
      append("GeneratedJsonAdapter(").append("RemoteConfig").append(')') }
  }
}
