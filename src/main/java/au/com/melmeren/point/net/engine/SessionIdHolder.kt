/*
 * Holds a random UUID string, created once per process when the object is first used.
 */
package au.com.melmeren.point.net.engine

import java.util.UUID

object SessionIdHolder {
    val sessionId: String = UUID.randomUUID().toString()
}
