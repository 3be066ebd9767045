package au.com.melmeren.point.net.engine.util

import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.point.net.engine.FenceInfo

/**
 * Builds the public [FenceInfo] that listeners and receivers get from a rule's [Fence].
 */
internal object FenceInfoFactory {
    @JvmStatic
    fun getFenceInfo(fence: Fence): FenceInfo =
        FenceInfo(fence.id, fence.name, fence.applicationId, fence.geometry, fence.description)
}
