package au.com.melmeren.point.data

import androidx.room.TypeConverter
import au.com.melmeren.point.model.TriggerEvent

/**
 * TriggerEventTypeConverter class
 *
 * This class handles converters for Trigger type (String to enum value and back)
 *
 */
internal class TriggerEventTypeConverter{
    /**
     * This function converts string to TriggerEvent.Type enum value
     * @param  value String value.
     * @return : TriggerType instance
     */
    @TypeConverter
    fun toTriggerEventType(value: String) = enumValueOf<TriggerEvent.Type>(value)

    /**
     * This function converts TriggerEvent.Type enum value to String
     * @param  type     triggerType instance.
     * @return string representation of the instance
     */
    @TypeConverter
    fun fromTriggerEventType(type: TriggerEvent.Type) = type.toString()
}
