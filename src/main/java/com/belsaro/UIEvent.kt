/*
 * Named UI event with optional, possibly null, property map.
 */
package com.belsaro

data class UIEvent(val name: String, val properties: Map<String, Any>?)
