package au.com.melmeren.ruleEngine.model.filter

import android.content.Context
import au.com.melmeren.util.id.IdGenerator
import java.util.HashSet

/**
 * Abstract implementation of a filter that uses a criterion for the evaluation.
 *
 * @param id a unique identification string generated internally by the SDK
 * @param filterType a unique [String] name for type of *rule
 * @param criterionProviderKey a unique key defining the filter specific [CriterionProvider]
 * @param cachedCriterionProviderKey the key a [CriterionProvider] is accepted for, the [criterionProviderKey] by default
 * */
abstract class CriterionFilter<T>
    /**
     * cachedCriterionProviderKey defaults to criterionProviderKey and is the only key that get and
     * set accept.
     */
    constructor(
        @Transient override val id: String = IdGenerator().generate(),
        override val name: String = "",
        @Transient override val filterType: String,
        @Transient private val criterionProviderKey: String,
        open val cachedCriterionProviderKey: String = criterionProviderKey
    ) : RuleFilter(name = name, filterType = filterType, id = id) {

    @Transient private var criterionProvider: CriterionProvider<T>? = null
    @Transient private var lastEvaluatedCriterion: T? = null

    /** Criterion provider keys cached for this filter */
    var cachedCriterionProviderKeys: Set<String> = HashSet()

    override fun evaluateInternal(context: Context?) : Boolean {
        // With no provider the filter evaluates false, and evaluate() then stores that false as
        // lastEvaluation.
        val finalCriterionProvider = criterionProvider ?: return false

        // The criterion is compared with equals(), so an equal criterion reuses lastEvaluation.
        // Because lastEvaluatedCriterion starts null, a null first criterion also skips evaluation
        // and returns the initial false.
        val criterion = finalCriterionProvider.getCriterion()
        //Criterion changed, so evaluate it again
        return if(criterion != lastEvaluatedCriterion) {
            // The criterion is recorded before evaluating. If evaluation throws, the same
            // criterion next time returns the previous lastEvaluation.
            lastEvaluatedCriterion = criterion

            evaluateInternal(context, criterion)
        } else {
            //Criterion were the same use the last cached result.
            lastEvaluation
        }
    }

    /**
     * Implementation of the *rule evaluation for consumers of the class to provide
     * @param context A valid [Context]
     * @param criterion an object that needs to be used to evaluate the filter
     * @return a boolean true is the filter was met when evaluated
     * */
    protected abstract fun evaluateInternal(context: Context?, criterion: T) : Boolean

    /**
     * Get the corresponding criterionProvider for a particular key
     * @param providerKey a unique string key that has to match the [cachedCriterionProviderKey]
     * return the [criterionProvider] if the [providerKey] matches the [cachedCriterionProviderKey]
     * */
    open fun getCriterionProvider(providerKey: String): CriterionProvider<T>? {
        // A mismatched key yields null here, whereas setCriterionProvider throws for it.
        return if(providerKey == cachedCriterionProviderKey) {
            criterionProvider
        } else {
            null
        }
    }

    /**
     * Set the corresponding criterionProvider for a particular key
     * @param providerKey a unique string key, defined by the filter that matches the to be set criterionProvider
     * @param criterionProvider interface
     * */
    open fun setCriterionProvider(providerKey: String, criterionProvider: CriterionProvider<T>) {
        // Any key other than cachedCriterionProviderKey throws and leaves the current provider in
        // place.
        if(providerKey != cachedCriterionProviderKey) throw RuntimeException("Attempted to set a criterionProvider for unknown criterionProvider key '${providerKey}', only the key '${cachedCriterionProviderKey}' is expected by ${this::class.java.simpleName}")

        this.criterionProvider = criterionProvider
    }
}
