/*
 * Renders the login form's fields as a RecyclerView list and writes every edit back into the
 * LoginViewModel. Each field's config type picks a text, phone or selector row. The view type is
 * the row's layout resource id, so getItemViewType, onCreateViewHolder and onBindViewHolder must
 * agree on the same three ids. Text and phone rows get setValueFor and handleBlur as callbacks: an
 * edit stores the value, revalidates it and refreshes button states, and a blur promotes a pending
 * error to displayed. Selector rows instead load the field's options into the ImageListViewModel
 * and then call handleMfaImageClick. Values, error states and revealed-password keys live in the
 * view model, so a recycled row is rebound from there rather than from the holder.
 */
package com.belsaro.ui.features.connection.authentication.login

import android.text.InputType
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.Belsaro
import com.belsaro.R
import com.belsaro.analytics.TrackEvents
import com.belsaro.data.network.responses.FieldType
import com.belsaro.ui.components.BelsaroFloatingHintEditText
import com.belsaro.ui.components.BelsaroPhoneNumEditText
import com.belsaro.ui.features.connection.authentication.mfa.ImageListAdapter
import com.belsaro.ui.features.connection.authentication.mfa.ImageListViewModel
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel

/**
 * phoneCountryId is handed to each new PhoneInputViewHolder when it is created.
 */
internal class AuthFormAdapter(
    private val authorisationListModel: LoginViewModel,
    private val accountModel: AccountModel,
    private val appModel: AppModel,
    private val imageListModel: ImageListViewModel,
    private var phoneCountryId: String,
    private val handleCountryFlagClick: () -> Unit,
    private var handleMfaImageClick: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each position maps to one field, and getItemViewType and onBindViewHolder index this list
     * directly.
     */
    var items: List<AuthFieldHolder> = emptyList()

    /**
     * Email, password, number and any other type without its own row share the text layout, and
     * the returned layout id is inflated as-is in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position].config.type) {
        FieldType.PHONE -> PhoneInputViewHolder.layoutId
        FieldType.SELECT -> SelectorViewHolder.layoutRes
        else -> TextInputViewHolder.layoutRes
    }

    /**
     * Stores the value, then uses the message from validateField to move the field's error state.
     * A field with no state gets READY. IDLE is promoted to READY, and READY or DISPLAYED keep
     * their status but take the new message. A null message means the value is valid, so the state
     * is removed. It returns the view model's combined text and error for the key.
     */
    private fun setValueFor(key: String, value: String): AuthTextFieldData {
        authorisationListModel.topLevelError?.isBlockingValidity = false
        authorisationListModel.values[key] = value
        authorisationListModel.validateField(key)?.let {
            val existingState = authorisationListModel.fieldStates[key]
            if (existingState != null) {
                val newStatus = when (existingState.status) {
                    AuthFieldError.Status.READY -> existingState.status
                    AuthFieldError.Status.DISPLAYED -> existingState.status
                    AuthFieldError.Status.IDLE -> AuthFieldError.Status.READY
                }
                val newState = AuthFieldError(
                    text = it,
                    status = newStatus,
                )
                authorisationListModel.fieldStates[key] = newState
            } else {
                authorisationListModel.fieldStates[key] = AuthFieldError(
                    text = it,
                    status = AuthFieldError.Status.READY,
                )
            }
        } ?: run {
            authorisationListModel.fieldStates.remove(key)
        }
        // Runs after the field state has changed, so the buttons reflect the new validity.
        authorisationListModel.updateButtonStates()
        return authorisationListModel.getFieldState(key)
    }

    /**
     * Turns any non-IDLE error into DISPLAYED, so an error only becomes visible once the field
     * loses focus. The event fires on every such blur, including for errors that are already
     * displayed.
     */
    private fun handleBlur(key: String): AuthTextFieldData {
        val state = authorisationListModel.fieldStates[key]
        if (state !== null && state.status != AuthFieldError.Status.IDLE) {
            authorisationListModel.fieldStates[key] = AuthFieldError(
                text = state.text,
                status = AuthFieldError.Status.DISPLAYED
            )
            // Only email and phone fields send a tracking event, and a key missing from fields
            // sends none.
            val field = authorisationListModel.fields.find { it.key == key }
            val event = when(field?.config?.type) {
                FieldType.EMAIL -> TrackEvents.EMAIL_ERROR
                FieldType.PHONE -> TrackEvents.PHONE_NUMBER_ERROR
                else -> null
            }
            event?.let { authorisationListModel.segment?.trackEvent(it) }
        }
        return authorisationListModel.getFieldState(key)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)

        // Any view type other than the three layout ids throws.
        return when (viewType) {
            TextInputViewHolder.layoutRes -> TextInputViewHolder(
                view,
                ::setValueFor,
                ::handleBlur,
                { key, isDisplayed ->
                    if (isDisplayed) {
                        // The reveal event is sent only when the password is shown, not when it is
                        // hidden. Either id may be null.
                        val accountId = accountModel.accountLiveData.value?.id
                        val linkItem = appModel.accountForLinkItemLiveData.value?.dataPartner
                        Belsaro.instance.segment?.trackEvent(
                            TrackEvents.SHOW_PASSWORD,
                            mapOf(
                                "linkItem" to linkItem?.id,
                                "accountId" to accountId
                            )
                        )
                    }
                    // For password fields, touchedFields holds the keys whose text is revealed.
                    // onBindViewHolder reads it to restore passwordRevealed after recycling.
                    if (isDisplayed) {
                        authorisationListModel.touchedFields.add(key)
                    } else {
                        authorisationListModel.touchedFields.remove(key)
                    }
                }
            )
            SelectorViewHolder.layoutRes -> SelectorViewHolder(view) {
                // If we've got a selector field, it's always for MFA. Open the image picker.
                val key = it.key
                // Options come from config.values, or an empty map when that is null, and are
                // ordered by ResponseKeyComparator. Each becomes an ImageListItem whose id is the
                // option key and whose tag is the field key.
                imageListModel.setData(
                    key,
                    it.config.label,
                    (it.config.values ?: emptyMap())
                        .toList()
                        .sortedWith(
                            ResponseKeyComparator<Any>()
                        )
                        .map { (k, v) ->
                            val image: String? = v.image
                            // The image path is appended to a fixed image-service prefix, and an
                            // option without an image gets a null imageUrl.
                            val imageUrl = image?.let { i ->
                                return@let "https://res.cloudinary.com/demo-cloud/image/upload/d_placeholder.png,c_lfill,w_75,h_50,g_auto,q_auto,dpr_auto,f_auto/${i}"
                            }
                            return@map ImageListAdapter.ImageListItem(
                                id = k,
                                title = v.value.orEmpty(),
                                subtitle = null,
                                imageUrl = imageUrl,
                                tag = key
                            )
                        },
                    false,
                )
                // Called after setData, so the picker opens with this field's options already
                // loaded.
                handleMfaImageClick()
            }
            // The holder keeps the phoneCountryId value it had at creation, and binding sets the
            // country from that copy.
            PhoneInputViewHolder.layoutId -> PhoneInputViewHolder(
                view,
                phoneCountryId,
                ::setValueFor,
                ::handleBlur,
                handleCountryFlagClick
            )
            else -> throw IllegalStateException("Could not create view holder for type `$viewType`")
        }
    }

    /**
     * All state is re-read from the view model on every bind, because a holder may previously have
     * shown a different field.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val key = item.key

        when (getItemViewType(position)) {
            TextInputViewHolder.layoutRes -> {
                holder as TextInputViewHolder
                val isDisplayed = authorisationListModel.touchedFields.contains(key)
                val textFieldState = authorisationListModel.getFieldState(key)
                holder.itemView
                    .findViewById<BelsaroFloatingHintEditText>(R.id.textInput)
                    .run {
                        inputContentDescription = ContentDescriptions.create(item.key)
                        hint = item.config.label
                        inputType = when (item.config.type) {
                            FieldType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                            FieldType.PASSWORD -> InputType.TYPE_TEXT_VARIATION_PASSWORD
                            FieldType.NUMBER -> InputType.TYPE_CLASS_NUMBER
                            else -> InputType.TYPE_CLASS_TEXT
                        }
                        errorText = textFieldState.error
                        setText(textFieldState.text)
                        setValueChangeListener {
                            // Each keystroke runs setValueFor through the holder and shows the
                            // returned error at once, so an already displayed error updates while
                            // the user types.
                            val textFieldData = holder.valueChangeListener(key, it)
                            holder.itemView.findViewById<BelsaroFloatingHintEditText>(R.id.textInput).errorText = textFieldData.error
                        }
                        setOnBlurListener(FieldErrorAction(holder, key))
                        // The reveal flag and its listener are set only for password fields.
                        if (item.config.type == FieldType.PASSWORD) {
                            passwordRevealed = isDisplayed
                            setPasswordDisplayChangeListener(FieldValidityAction(holder, key))
                        }
                    }
            }
            SelectorViewHolder.layoutRes -> {
                holder as SelectorViewHolder
                // Shows the title of the MFA option already chosen for this key, or null when none
                // has been picked.
                holder.bind(item, authorisationListModel.mfaValues[key]?.title)
            }
            PhoneInputViewHolder.layoutId -> {
                holder as PhoneInputViewHolder
                val textFieldState = authorisationListModel.getFieldState(key)
                holder.itemView
                    .findViewById<BelsaroPhoneNumEditText>(R.id.phoneInput)
                    .run {
                        setInputContentDescription(ContentDescriptions.create(item.key))
                        setCountry(holder.phoneCountryId)
                        hint = item.config.label
                        setText(textFieldState.text)
                        validationErrorText = textFieldState.error
                        setOnBlurListener(ErrorTextUpdater(this, holder, key))
                        setValueChangeListener(ErrorTextUpdaterWithInput(this, holder, key))
                        setLocaleButtonClickListener(PhoneNumberCallback(holder))
                    }
            }
        }
    }

}
