/*
 * Turns an everit JSON Schema ValidationException tree into a map from field name to
 * ValidationError. Grouped causes are merged recursively, each supported leaf keyword gives one
 * entry, and any other keyword gives nothing.
 */
package com.belsaro.ui.features.forms

import org.everit.json.schema.ArraySchema
import org.everit.json.schema.StringSchema
import org.everit.json.schema.ValidationException

import java.util.Collections
import java.util.LinkedHashMap

fun ValidationException.mapErrors(): Map<String, ValidationError> {
    return when (keyword) {
        "required" -> message?.let { mapOf((it.substringAfter("[").substringBeforeLast("]")) to ValidationError.Required) } ?: mapOf()
        "minLength" -> mapOf(lastPathSegment() to ValidationError.LengthConstraint(maximum = false, limit = (violatedSchema as StringSchema).minLength))
        "maxLength" ->   mapOf(lastPathSegment() to ValidationError.LengthConstraint(maximum = true, limit = (violatedSchema as StringSchema).maxLength))
        null, "oneOf" -> {
            val result: MutableMap<String, ValidationError> = LinkedHashMap()
            // A later cause overwrites an earlier one for the same field, keeping first-insertion
            // order.
            causingExceptions.forEach { ex -> ex.mapErrors().map { entry -> result[entry.key] = entry.value } }
            Collections.unmodifiableMap(result)
        }
        "minItems" -> mapOf(lastPathSegment() to ValidationError.ItemCountConstraint(maximum = false, limit = (violatedSchema as ArraySchema).minItems))
        "maxItems" -> mapOf(lastPathSegment() to ValidationError.ItemCountConstraint(maximum = true, limit = (violatedSchema as ArraySchema).maxItems))
        else -> mapOf()
    }
}

/**
 * Takes the text after the last "/", so "#/properties/name" gives "name".
 */
fun ValidationException.lastPathSegment() = this.schemaLocation.split("/").lastOrNull() ?: ""
