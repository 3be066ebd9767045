package au.com.melmeren.point.net.engine

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The data that is available when the device leaves a zone, together with the [dwellTime].
 */
@Parcelize
data class ZoneExitEvent(val fenceInfo: FenceInfo, val zoneInfo: ZoneInfo, val dwellTime: Int) : Parcelable
