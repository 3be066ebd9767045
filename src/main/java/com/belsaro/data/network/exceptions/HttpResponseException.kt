/*
 * Exception carrying an HTTP status code and optional error body text. Two instances are equal
 * when both the code and the body match, so they compare by value.
 */
package com.belsaro.data.network.exceptions

class HttpResponseException(val code: Int, val errBody: String?) : Exception() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpResponseException)return false
        if (this.code != other.code)return false
        return errBody == other.errBody
    }

    override fun hashCode(): Int {
        return code * 31 + (errBody?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "HttpResponseException(code=$code, errBody=$errBody)"
    }
}
