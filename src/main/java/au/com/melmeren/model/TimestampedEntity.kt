/*
 * Base type carrying an id and two timestamps that default to construction time.
 */
package au.com.melmeren.model

import java.util.Date

open class TimestampedEntity<TM>(open val id: String, open val creationTime: Date = Date(),
    open val lastUpdateTime: Date = Date()) {

  open fun update(value: TM) {}
}
