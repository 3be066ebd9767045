package au.com.melmeren.point.data

import androidx.room.TypeConverter
import au.com.melmeren.point.net.engine.AppProcessState

internal class AppProcessStateConverter {
    @TypeConverter
    fun toAppProcessState(value: String) = AppProcessState.valueOf(value)

    @TypeConverter
    fun fromAppProcessState(viewState: AppProcessState) = viewState.toString()
}
