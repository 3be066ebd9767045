/*
 * Converts an AppState to and from a JSON object with five named fields, using one Moshi adapter
 * per field, each built once in the constructor. Reading stores each field in a nullable local as
 * its name appears, in any order, and builds the AppState only after the object is closed. Writing
 * emits all five names in one fixed order. Four fields are required and non-null; only
 * lastRuleUpdate may be null or absent.
 */
package au.com.melmeren.point.net.engine

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant

internal class AppStateJsonAdapter(moshi: Moshi) : JsonAdapter<AppState>() {
    /**
     * Each name's position here is the index selectName returns in fromJson, so reordering this
     * list without changing the when branches would route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("locationPermission", "batteryLevel", "lastRuleUpdate", "viewState", "foregroundServiceEnabled")
    private val locationPermissionAdapter: JsonAdapter<LocationPermissionState> = moshi.adapter(LocationPermissionState::class.java, emptySet(), "locationPermission")
    private val batteryLevelAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "batteryLevel")
    private val lastRuleUpdateAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java, emptySet(), "lastRuleUpdate")
    private val viewStateAdapter: JsonAdapter<AppProcessState> = moshi.adapter(AppProcessState::class.java, emptySet(), "viewState")
    private val foregroundServiceEnabledAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "foregroundServiceEnabled")

    override fun toString(): String {
        return StringBuilder(30).append("GeneratedJsonAdapter(").append("AppState").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): AppState {
        reader.beginObject()
        var locationPermissionV: LocationPermissionState? = null
        var batteryLevelV: Int? = null
        var lastRuleUpdateV: Instant? = null
        var viewStateV: AppProcessState? = null
        var foregroundServiceEnabledV: Boolean? = null
        // Fields may come in any order, and if a name repeats, its later value overwrites the
        // earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName gave -1 because the name is not in options, so the name and its
                    // whole value, even a nested object or array, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required field fails here at once, before the
                    // missing-field checks after the loop.
                    locationPermissionV = locationPermissionAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("locationPermission", "locationPermission", reader)
                }
                1 -> {
                    batteryLevelV = batteryLevelAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("batteryLevel", "batteryLevel", reader)
                }
                // lastRuleUpdate is the one field that accepts null, so its result is stored
                // without a check.
                2 -> lastRuleUpdateV = lastRuleUpdateAdapter.fromJson(reader)
                3 -> {
                    viewStateV = viewStateAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("viewState", "viewState", reader)
                }
                4 -> {
                    foregroundServiceEnabledV = foregroundServiceEnabledAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("foregroundServiceEnabled", "foregroundServiceEnabled", reader)
                }
            }
        }
        reader.endObject()
        // A required field that never appeared is still null here and throws missingProperty; for
        // example, {"batteryLevel":80} fails on locationPermission first.
        return AppState(
            locationPermissionV ?: throw Util.missingProperty("locationPermission", "locationPermission", reader),
            batteryLevelV ?: throw Util.missingProperty("batteryLevel", "batteryLevel", reader),
            lastRuleUpdateV,
            viewStateV ?: throw Util.missingProperty("viewState", "viewState", reader),
            foregroundServiceEnabledV ?: throw Util.missingProperty("foregroundServiceEnabled", "foregroundServiceEnabled", reader))
    }

    override fun toJson(writer: JsonWriter, appState: AppState?) {
        // Wrapping this adapter with nullSafe() writes JSON null for a null AppState, so this
        // branch is never reached.
        if (appState == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("locationPermission")
        locationPermissionAdapter.toJson(writer, appState.locationPermission)
        writer.name("batteryLevel")
        batteryLevelAdapter.toJson(writer, appState.batteryLevel)
        writer.name("lastRuleUpdate")
        lastRuleUpdateAdapter.toJson(writer, appState.lastRuleUpdate)
        writer.name("viewState")
        viewStateAdapter.toJson(writer, appState.viewState)
        writer.name("foregroundServiceEnabled")
        foregroundServiceEnabledAdapter.toJson(writer, appState.foregroundServiceEnabled)
        writer.endObject()
    }
}
