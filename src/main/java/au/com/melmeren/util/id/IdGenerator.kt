package au.com.melmeren.util.id

import java.util.UUID

/** Makes ids for rule objects that come without one. */
class IdGenerator {
    fun generate(): String = UUID.randomUUID().toString()
}
