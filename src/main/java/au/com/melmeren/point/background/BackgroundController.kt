package au.com.melmeren.point.background

interface BackgroundController {

    /**
     * Suspend function: Java callers supply a Continuation and receive Object.
     */
    suspend fun sendEvent(token: String)

    fun setErrorListener(source: RuleDownloadSource)

    fun start()

    fun stop()
}
