/*
 * Process states for the app; Moshi maps each to its annotated JSON name.
 */
package au.com.melmeren.point.net.engine;

import com.squareup.moshi.Json;

public enum AppProcessState {

    @Json(name = "background")
    BACKGROUND,

    @Json(name = "foreground")
    FOREGROUND,

    @Json(name = "foreground_service")
    FOREGROUND_SERVICE

}
