package com.belsaro.data.network.exceptions

/** Thrown when an authenticated call is made before a user token is known. */
object MissingBearerTokenException : Exception()
