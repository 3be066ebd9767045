package au.com.melmeren.util

import java.io.Serializable

/** A semantic version, such as the SDK's 15.5.1. */
data class Version(val major: Int, val minor: Int, val patch: Int) : Serializable
