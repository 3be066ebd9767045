package au.com.melmeren.point.data

import androidx.room.TypeConverter
import au.com.melmeren.point.net.engine.AppProcessState

internal class ViewStateConverter {
    @TypeConverter
    fun toViewState(value: String) = AppProcessState.valueOf(value)

    @TypeConverter
    fun fromViewState(viewState: AppProcessState) = viewState.toString()
}
