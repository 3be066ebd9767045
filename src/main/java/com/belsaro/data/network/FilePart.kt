/*
 * Holds a file's raw bytes together with its content type and name.
 */
package com.belsaro.data.network

class FilePart(val data: ByteArray, val contentType: String, val name: String)
