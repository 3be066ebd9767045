/*
 * Converts RulesResponse to and from a JSON object with the keys rulesSet and version, passing
 * each value to a Moshi adapter for its type. Reading matches keys by index against a fixed
 * options list and builds the response only after the object closes. Writing emits both keys in
 * the same order.
 */
package au.com.melmeren.application.model.point

import au.com.melmeren.ruleEngine.model.rule.RuleSet
import au.com.melmeren.util.Version
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Hard coded json adapter for [RulesResponse]. */
class RulesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RulesResponse>() {

    /**
     * Indices 0 and 1 of this list select the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rulesSet", "version")

    private val ruleSetAdapter: JsonAdapter<RuleSet> = moshi.adapter(RuleSet::class.java, emptySet(), "rulesSet")

    private  val versionAdapter: JsonAdapter<Version> = moshi.adapter(Version::class.java, emptySet(), "version")

    /**
     * 35 is the exact result length: 21 for the prefix, 13 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RulesResponse").append(')')
    }

    override fun toJson(writer: JsonWriter, rulesResponse: RulesResponse?) {

        if (rulesResponse == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        val mutableRulesResponse = rulesResponse

        writer.beginObject()
        writer.name("rulesSet")
        ruleSetAdapter.toJson(writer, mutableRulesResponse.rulesSet)

        writer.name("version");
        versionAdapter.toJson(writer, mutableRulesResponse.version )
        writer.endObject()
    }

    /**
     * Never returns null. A JSON null for either key throws unexpectedNull, an absent key throws
     * missingProperty, and unknown keys are skipped. A repeated key keeps the last value.
     */
    override fun fromJson(reader: JsonReader): RulesResponse? {
        var rs: RuleSet ? = null
        var ver : Version ? = null

        reader.beginObject();

        while(reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> rs = ruleSetAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rulesSet", "rulesSet", reader)
                1 -> ver = versionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("version", "version", reader)
            }
        }
        reader.endObject();

        return  RulesResponse(
            rs ?: throw Util.missingProperty("rulesSet", "rulesSet", reader),
            ver ?: throw Util.missingProperty("version", "version", reader)
        )
    }
}
