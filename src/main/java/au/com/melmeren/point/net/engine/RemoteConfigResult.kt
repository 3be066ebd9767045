/*
 * Either a RemoteConfig on success or a MessageError on failure; sealed, so a when over it can be
 * exhaustive.
 */
package au.com.melmeren.point.net.engine

import au.com.melmeren.model.RemoteConfig
import au.com.melmeren.point.MessageError

internal sealed class RemoteConfigResult {
    data class RemoteConfigSuccess(val remoteConfig: RemoteConfig): RemoteConfigResult()
    data class RemoteConfigError(val configError: MessageError): RemoteConfigResult()
}
