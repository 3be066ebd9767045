package com.belsaro

/**
 * Null is accepted and stored to config unchanged; no default applied here.
 */
class CompanyNameProperty(private val config: BelsaroConfig) {
    fun get(): String? = config.companyName
    fun set(newValue: String?) { config.companyName = newValue }
}
