package com.belsaro

/**
 * Null leaves the config's name as it is; no default applied here.
 */
class CompanyNameProperty(private val config: BelsaroConfig) {
    fun get(): String? = config.companyName
    fun set(newValue: String?) { if (newValue != null) config.companyName = newValue }
}
