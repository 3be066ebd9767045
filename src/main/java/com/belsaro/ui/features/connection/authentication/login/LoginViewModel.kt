/*
 * Holds login form state: field definitions, typed values, image selections for mfa fields,
 * per-field error states and the region code used to read phone numbers. validateField returns an
 * error message for one key, and getFieldState turns stored values and errors into what a text
 * field displays. updateButtonStates derives canSubmit and needsReview from fields, mfaValues and
 * fieldStates, so it has to run again after those change.
 */
package com.belsaro.ui.features.connection.authentication.login

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belsaro.Belsaro
import com.belsaro.data.network.responses.FieldType
import com.belsaro.ui.features.connection.authentication.mfa.ImageListAdapter
import com.google.i18n.phonenumbers.PhoneNumberUtil

internal class LoginViewModel : ViewModel() {
    var topLevelError: TopLevelError? = null
    var fields: List<AuthFieldHolder> = listOf()

    /**
     * A region code such as FR, used as the default region when parsing phone input.
     */
    var countryCode: String = ""
    val values = mutableMapOf<String, String>()

    val mfaValues = mutableMapOf<String, ImageListAdapter.ImageListItem>()

    val touchedFields = mutableSetOf<String>()
    val fieldStates = mutableMapOf<String, AuthFieldError>()

    val canSubmit = MutableLiveData(false)
    val needsReview = MutableLiveData(false)

    val segment = Belsaro.instance.segment

    /**
     * An error is shown only when its status is DISPLAYED; a missing value becomes an empty
     * string.
     */
    fun getFieldState(fieldId: String): AuthTextFieldData {
        return AuthTextFieldData(
            text = values[fieldId] ?: "",
            error = fieldStates[fieldId]?.let { fieldError ->
                fieldError.takeIf { it.status == AuthFieldError.Status.DISPLAYED }?.text
            },
        )
    }

    fun validateField(key: String): String? {
        val field = fields.firstOrNull { it.key == key } ?: return null
        val value = values[key] ?: ""

        // Trace: a non-select value a gets the minimum error, as does a one-character password; a
        // value of two spaces gets it too, except for the password.
        val minimumLengthRequirementError = when {
            field.config.type == FieldType.SELECT -> null
            value.length < 2 -> "Minimum 2 characters required"
            key == FIELD_PASSWORD -> null
            value.isBlank() -> "Minimum 2 characters required"
            else -> null
        }

        // A type-specific error wins over the length error through the elvis below, so an email of
        // a reports Invalid email.
        return when (field.config.type) {
            FieldType.EMAIL -> {
                when (Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                    true -> null
                    false -> "Invalid email"
                }
            }

            FieldType.PHONE -> {
                val phoneUtil = PhoneNumberUtil.getInstance()
                // Only the first number found in the text is checked; text with no number counts
                // as invalid.
                val isPhoneValid =
                    phoneUtil.findNumbers(value, countryCode)
                        .firstOrNull()
                        ?.number()
                        ?.let { phoneUtil.isValidNumber(it) } ?: false
                when (isPhoneValid) {
                    true -> null
                    false -> "Invalid phone number"
                }
            }

            else -> null
        } ?: minimumLengthRequirementError
    }

    fun getAllValues(): Map<String, String> {
        // For a key present in both maps, the mfa item's id wins, since the right side of plus
        // overrides the left.
        return values + mfaValues.mapValues { it.value.id }
    }

    fun updateButtonStates() {
        // A field blocks submitting when it is a select without a chosen value
        // (unless it is the only field) or when it carries an error state.
        val allGood =
            fields.firstOrNull { field ->
                when (field.config.type) {
                    // A select field blocks when it is the only field, and otherwise when no image
                    // item is chosen for its key; any other field blocks whenever fieldStates
                    // holds an entry for it, whatever that entry's status.
                    FieldType.SELECT ->
                        when (fields.size == 1) {
                            true -> true
                            false -> mfaValues[field.key] == null
                        }

                    else ->
                        fieldStates[field.key] != null
                }
            } == null
        canSubmit.value = allGood
        // Review is wanted when nothing blocks or the form has three or more fields; it is written
        // only on change, since setting LiveData notifies observers even for an equal value.
        val needsReviewValue = allGood || fields.size >= 3
        if (needsReview.value != needsReviewValue) {
            needsReview.value = needsReviewValue
        }
    }

    companion object {
        const val FIELD_PASSWORD = "password"
    }
}
