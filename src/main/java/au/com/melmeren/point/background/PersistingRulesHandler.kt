package au.com.melmeren.point.background

import au.com.melmeren.application.model.point.RulesResponse
import au.com.melmeren.point.net.engine.ResultListener
import au.com.melmeren.point.net.engine.log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant

/**
 * Handles incoming rule set updates.
 * It passes the updated rules to the [ruleSetUpdateListener], persists them, and schedules the next rule download.
 */
internal class PersistingRulesHandler @JvmOverloads constructor(
    private val ruleSetUpdateListener: RuleUpdateListener,
    private val rulesPersistence: RulesPersistence,
    private val rulesRequestScheduler: RulesRequestScheduler,
    private val logger: ResultListener,
    private val dispatcherProvider: CoroutineDispatchers = CoroutineDispatchers(),
    private val prepareRulesResponse: (String) -> RulesResponse
) : BackgroundController {

    /**
     * A coroutine scope for all jobs started by this handler.
     */
    private val coroutineScope = CoroutineScope(dispatcherProvider.io + SupervisorJob())

    /**
     * Parses the response and rejects an empty rule set before anything else runs. It then
     * notifies the listener, saves the response only when shouldPersist is set, and schedules the
     * next RDI download expirySeconds later. Exceptions are not caught here; start catches them,
     * sendEvent does not.
     */
    private suspend fun processRulesResponse(
        response: String,
        shouldPersist: Boolean
    ) {
        val rules = prepareRulesResponse(response).rulesSet

        // An empty rule set throws before the listener or persistence is touched, so stored rules
        // are never overwritten by it.
        if (rules.rules.isEmpty()) {
            throw IllegalArgumentException("Rules response did not contain valid rules")
        }

        // Used both as a relative delay for the next download and, with the current time, to
        // derive the saved expiry. For example, 3600 schedules the RDI download 3600 seconds from
        // now.
        val expirySeconds = rules.validDateRange.interval.toLong()
        // The listener runs on the default dispatcher, not on this handler's io scope.
        withContext(dispatcherProvider.default) {
            ruleSetUpdateListener.onRuleSetUpdate(rules)
        }

        // Rules replayed from storage pass false here, so their stored expiry is kept rather than
        // being recomputed from now.
        if (shouldPersist) {
            val expiry = Instant.now().plusSeconds(expirySeconds).epochSecond

            rulesPersistence.save(response, expiry)
        }

        // The next download is only scheduled for a positive expiry
        if (expirySeconds > 0) {
            scheduleDownload(RuleDownloadSource.RDI, expirySeconds)
        }
    }

    private fun scheduleDownload(source: RuleDownloadSource, delay: Long) {
        logger.log(
            "Scheduling rule download for $source in $delay seconds"
        )

        rulesRequestScheduler.enqueueRuleDownload(
            source = source,
            delaySeconds = delay
        )
    }

    /**
     * Schedules a rule download from [source] to run now.
     */
    override fun setErrorListener(source: RuleDownloadSource) {
        // A delay of 0 asks for the download as soon as the scheduler allows.
        scheduleDownload(source, 0)
    }

    /**
     * Called when new rules are received, and should be processed.
     *
     * @param event The new rules as a [String]
     */
    override suspend fun sendEvent(event: String) {
        // Fresh rules are always persisted. A parse failure or an empty rule set propagates to the
        // caller.
        processRulesResponse(event, true)
    }

    override fun start() {
        // Stored rules are replayed to the listener before any new download is requested.
        coroutineScope.launch {
            val persisted = rulesPersistence.load()

            if (persisted == null) {
                // If there are no persisted rules, source the schedule for now
                setErrorListener(RuleDownloadSource.PAGING)
                return@launch
            }

            try {
                processRulesResponse(
                    response = persisted.rulesString,
                    shouldPersist = false
                )
            } catch (t: Throwable) {
                logger.log(
                    "Error while processing persisted rules: ${t.message}"
                )

                // Cleared so the same unreadable rules are not replayed on the next start.
                rulesPersistence.clear()

                // If an error is thrown while processing the stored rules, try to source new ones now
                setErrorListener(RuleDownloadSource.PAGING)
                return@launch
            }

            // The stored expiry is absolute epoch seconds. Expired rules have still been delivered
            // to the listener above; a fresh download is only requested afterwards.
            val expiry = Instant.ofEpochSecond(persisted.expirySeconds)
            val hasExpired = Instant.now().isAfter(expiry)
            if (hasExpired) {
                // If the stored rules have already expired, then try to retrive new ones now
                setErrorListener(RuleDownloadSource.PAGING)
            }
        }
    }

    /**
     * After the scope is cancelled, a later start launches nothing.
     */
    override fun stop() {
        rulesRequestScheduler.cancelRuleDownload()
        coroutineScope.cancel()
    }
}
