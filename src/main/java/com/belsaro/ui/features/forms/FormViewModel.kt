/*
 * Holds the state of a paged form screen: the template (JSON schema plus UI schema), the fields
 * keyed by name, the current page and the account and form-instance ids, and publishes changes
 * through LiveData. Field edits go through setFieldValue and applyVisibilityRules, which rebuild
 * the field map from the schema and its dependency branches. validateForm checks the answers
 * against the raw schema with the everit draft-7 validator. A file goes from sendAnswerWithFile
 * through prepareForm, which creates the account and form instance once under a mutex, to an async
 * upload. The server's answer is merged by applyFormResponse, then re-polled every three seconds
 * while any file is still processing.
 */
package com.belsaro.ui.features.forms

import android.net.Uri
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belsaro.Belsaro
import com.belsaro.data.network.Api
import com.belsaro.data.network.FilePart
import com.belsaro.data.network.exceptions.EmptyResponseException
import com.belsaro.data.network.exceptions.HttpResponseException
import com.belsaro.data.network.requests.AccountRequest
import com.belsaro.data.network.responses.FormTemplateResponse
import com.belsaro.data.network.responses.FormsResponse
import com.belsaro.domain.usecase.account.AccountUseCase
import com.belsaro.domain.usecase.form.FormUseCase
import com.belsaro.ui.features.connection.authentication.login.ErrorHandler
import com.belsaro.ui.features.forms.model.FieldStatus
import com.belsaro.ui.features.forms.model.FilesListModel
import com.belsaro.ui.features.forms.model.FormField
import com.belsaro.ui.features.forms.model.FormFile
import com.belsaro.ui.features.forms.model.FormFileId
import com.belsaro.ui.features.forms.model.FormName
import com.belsaro.ui.features.forms.model.FormTemplate
import com.belsaro.ui.utils.Event
import com.google.gson.Gson
import java.util.UUID
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.everit.json.schema.Schema
import org.everit.json.schema.ValidationException
import org.everit.json.schema.loader.SchemaLoader
import org.json.JSONArray
import org.json.JSONObject

/**
 * Takes the network Api, form use cases and account use cases; the others are reached only through
 * the methods below.
 */
class FormViewModel(
    val belsaroApi: Api,
    val formsUseCases: FormUseCase,
    private val accountsUseCases: AccountUseCase
) : ViewModel() {

    /**
     * Result type handed to sendAnswers: Idle, or an error carrying a string resource id.
     */
    sealed class FormUiState {
        object Idle : FormUiState()

        data class ErrorState(@StringRes val textRes: Int) : FormUiState()
    }

    val isLoaded = MutableLiveData<Boolean>()
    val errorEvents = MutableLiveData<Event<Throwable>>()
    /**
     * Set to true after each change to field values or file lists, so observers redraw.
     */
    val dataChanged = MutableLiveData<Boolean>()
    val submitSuccess = MutableLiveData<Boolean>()
    /**
     * Cleared to null by startForm.
     */
    val formResetEvent = MutableLiveData<Int?>()

    /**
     * Replaced as a whole each time applyVisibilityRules runs, so hold no copy of the map across a
     * field change.
     */
    var fieldsByKey: MutableMap<String, FormField> = mutableMapOf()
    /**
     * Stays null until createFormInstance runs. fetchFormForFiles, removeFile and
     * breakProgressAndRemoveInvalidFiles skip their server calls while it is null.
     */
    var formInstanceId: String? = null
    var formName: String = ""
    var templateId: String = ""
    var isDocumentUpload: Boolean = false
    var form: FormTemplate? = null
    var accountId: String? = null
    var linkItemId: String = ""
    var linkItem: FormName? = null
    /**
     * Index into the list from getSectionKeys; startForm sets it back to 0.
     */
    var currentPage: Int = 0
    var isSubmitted: Boolean = false

    val belsaro = Belsaro.instance

    lateinit var filesListModel: FilesListModel
    /**
     * Links each local file id to its running upload, so removeFile can cancel it. Cancelled
     * entries are dropped only in breakProgressAndRemoveInvalidFiles.
     */
    private var pendingUploads: MutableList<Pair<FormFileId.Local, Deferred<FieldStatus?>>> = mutableListOf()
    /**
     * Makes prepareForm run one call at a time, so uploads started together share one account and
     * one form instance.
     */
    private val prepareMutex = Mutex()

    /**
     * Returns at once without a form instance or account. Otherwise it waits 3 s, refetches every
     * form of the account, merges the one whose id matches, and calls itself again while any file
     * is NotAvailable. A failed fetch ends the loop, and getAccountForms posts the error.
     */
    private fun fetchFormForFiles() {
        val currentFormId = formInstanceId ?: return
        val acctId = accountId ?: return
        viewModelScope.launch {
            delay(3000)
            val forms = getAccountForms(acctId) ?: return@launch
            val form = forms.firstOrNull { it.id == currentFormId }
            applyFormResponse(form)
            val hasProcessing = fieldsByKey.any { it.value.files.any { it.status == FieldStatus.NotAvailable } }
            dataChanged.value = true
            if (hasProcessing) fetchFormForFiles()
        }
    }

    /**
     * Gives one list of field keys per UI group, or null when no template is loaded.
     */
    fun getSectionKeys() = form?.uiSchema?.groups?.map { it.fields }

    /**
     * Without groups the page is every field. Otherwise it holds the keys of group currentPage
     * that exist in fieldsByKey, in group order.
     */
    val currentPageFields: Map<String, FormField> get() {
        val sectionKeys = getSectionKeys() ?: return fieldsByKey
        val pageFields = linkedMapOf<String, FormField>()
        sectionKeys[currentPage].forEach { key ->
            fieldsByKey[key]?.let { pageFields[key] = it }
        }
        return pageFields
    }

    /**
     * With 3 groups, page 1 gives 3 > 2, so true; page 2 gives false. With no groups it is always
     * false.
     */
    fun hasNextPage(): Boolean = (getSectionKeys()?.size ?: 0) > (currentPage + 1)

    fun validateForm(): Boolean {
        val formSchema = this.form ?: return false
        val fileFields = fieldsByKey.filter { it.value.hasFileUploadUi() }
        // Each file field becomes an array with one empty object per file, so the schema sees the
        // file count. Two files become [{}, {}].
        val jsonObject = JSONObject(fieldValues).let { json ->
            fileFields.forEach { (fieldKey, field) ->
                json.put(fieldKey, JSONArray(field.files.map { JSONObject() }))
            }
            json
        }
        try {
            // The schema is parsed again from rawJsonSchema on each call.
            val schemaLoad: Schema =
                SchemaLoader.builder()
                    .schemaJson(JSONObject(formSchema.rawJsonSchema.toString()))
                    .draftV7Support()
                    .build().load().build()
            schemaLoad.validate(jsonObject)
        } catch (e: ValidationException) {
            // On the last page, or a form without groups, every reported key in fieldsByKey gets
            // an error and the result is false.
            return if (!hasNextPage()) {
                e.mapErrors().forEach { (key, violations) ->
                    fieldsByKey[key]?.let { field ->
                        field.error = getValidationMessage(violations, field)
                    }
                }
                false
            } else {
                // On an earlier page, only errors on the current page's fields count. Errors on
                // later pages are ignored so the user can move on.
                var isValid = true
                e.mapErrors().forEach { (key, violations) ->
                    currentPageFields[key]?.let { field ->
                        field.error = getValidationMessage(violations, field)
                        isValid = false
                    }
                }
                isValid
            }
        } catch (se: Throwable) {
            println(se)
            return false
        }
        return true
    }

    val inProgressFiles: List<FormFile> get() {
        return currentPageFields[filesListModel.fieldId]?.files
            ?.filter { it.status in FieldStatus.inProgressStatuses } ?: emptyList()
    }

    val errorFiles: List<FormFileId> get() {
        return currentPageFields[filesListModel.fieldId]?.files
            ?.filter { it.status in FieldStatus.errorStatuses }?.map { it.fileId } ?: emptyList()
    }

    /**
     * Only non-blank values of non-file fields are included, so a blank answer reaches the schema
     * as a missing key.
     */
    val fieldValues: Map<String, String> get() {
        val values = mutableMapOf<String, String>()
        visibleFields.forEach { (key, field) ->
            if (field.value.isNotBlank()) values[key] = field.value
        }
        return values
    }

    fun hasPendingFiles(): Boolean {
        return currentPageFields[filesListModel.fieldId]?.files?.any {
            it.status == FieldStatus.NotAvailable || it.status == FieldStatus.Uploading
        } ?: false
    }

    val visibleFields get() = fieldsByKey.filter { !it.value.hasFileUploadUi() }

    /**
     * 16 * 1_000_000 = 16,000,000 bytes, the decimal megabytes shown in maxFileSizeLabel.
     */
    private val maxFileSizeBytes = 16 * 1_000_000
    val maxFileSizeLabel = "16MB"

    fun startForm(
        formName: String,
        isDocumentUpload: Boolean,
        linkItemId: String,
        linkItem: FormName?,
        templateId: String
    ) {
        // Clears the per-form state for a new template. accountId becomes null, so the next
        // prepareForm creates a new account unless it is set again first.
        isLoaded.value = false
        this.formName = formName
        this.isDocumentUpload = isDocumentUpload
        this.templateId = templateId
        this.linkItemId = linkItemId
        this.linkItem = linkItem
        this.accountId = null
        isSubmitted = false
        currentPage = 0
        formResetEvent.value = null
    }

    /** Loads the template and the account's saved form, if any; a null account loads the template alone. */
    suspend fun loadForm(accountId: String?) = coroutineScope { LoadFormCoroutine(accountId, this@FormViewModel)(this) }

    /** Saves the answers; a final submission also submits the form and tells the host. */
    fun sendAnswers(onComplete: () -> Unit, isFinal: Boolean, result: MutableLiveData<FormUiState>) =
        SendAnswersLambda(this, onComplete, isFinal, result)()

    /**
     * An unknown key is ignored. Only a field with options re-runs the visibility rules, which can
     * add or drop dependent fields.
     */
    fun setFieldValue(key: String, value: String) {
        (fieldsByKey[key] ?: return).apply {
            error = null
            this.value = value
            if (hasOptions()) {
                fieldsByKey = applyVisibilityRules(fieldsByKey)
                isLoaded.value = true
            }
        }
    }

    /**
     * Starts from the schema's top-level properties. In each dependency's oneOf branch, a property
     * already in the map is a condition: its value must be in that property's enum, and a missing
     * enum always fails. Properties not yet present are added only when every condition holds.
     * Example: a branch with country enum [DE] and taxId adds taxId when country is "DE", but not
     * when it is "FR". Branches run in order, so a field added by one branch can act as a
     * condition for a later one. Without a template the result is empty.
     */
    fun applyVisibilityRules(fieldsByKey: Map<String, FormField>): LinkedHashMap<String, FormField> {
        val formSchema = form ?: return linkedMapOf()
        val validatedFieldsByKey = linkedMapOf<String, FormField>()

        formSchema.jsonSchema.properties.forEach { entry ->
            buildFormField(entry, fieldsByKey, formSchema.uiSchema.properties)?.let {
                validatedFieldsByKey[entry.key] = it
            }
        }

        val dependencies = formSchema.jsonSchema.dependencies

        dependencies?.forEach { (_, dependencySchema) ->
            dependencySchema.oneOf?.forEach { dependencyOneOf ->
                val disabledSchemas = linkedMapOf<String, FormTemplateResponse.JsonSchema.Property>()

                var conditionResult = true
                dependencyOneOf.properties.forEach { (key, property) ->
                    val field = validatedFieldsByKey[key]
                    if (field != null) {
                        val enums = property.enum.orEmpty()
                        if (field.value !in enums) conditionResult = false
                    } else {
                        disabledSchemas[key] = property
                    }
                }

                if (conditionResult) {
                    disabledSchemas.forEach { entry ->
                        buildFormField(entry, fieldsByKey, formSchema.uiSchema.properties)?.let {
                            validatedFieldsByKey[entry.key] = it
                        }
                    }
                }
            }
        }

        return validatedFieldsByKey
    }

    fun applyFormResponse(form: FormsResponse.Form?) {
        form ?: return
        val values = form.data ?: return
        // Only list values are read as file lists; plain answers are left alone. An element
        // lacking a string status, file_id or name is skipped, and an unknown status becomes
        // Unknown.
        values.forEach { (key, value) ->
            (value as? List<*> ?: return@forEach).mapNotNull { file ->
                (file as? Map<*, *> ?: return@mapNotNull null).let { fileMap ->
                    val status = fileMap["status"] as? String ?: return@mapNotNull null
                    FormFile(
                        FormFileId.Remote((fileMap["file_id"] as? String) ?: return@mapNotNull null),
                        null,
                        (fileMap["name"] as? String) ?: return@mapNotNull null,
                        FieldStatus.values().firstOrNull { k -> k.string == status } ?: FieldStatus.Unknown
                    )
                }
            }.let {
                // The server's remote files come first, then any local files the field still
                // holds, which are not yet known to the server. Keys missing from fieldsByKey are
                // ignored.
                val newFiles = it.toMutableList()
                newFiles.addAll(
                    (fieldsByKey[key]?.files ?: mutableListOf()).filter { localFile ->
                        localFile.fileId is FormFileId.Local
                    }
                )
                fieldsByKey[key]?.files = newFiles.toMutableList()
            }
        }
    }

    suspend fun getAccountForms(accountId: String): List<FormsResponse.Form>? {
        return try {
            formsUseCases.fetchForms(accountId).results
        } catch (e: Throwable) {
            // A failure is posted to errorEvents and shown to the caller as null.
            ErrorHandler.postError(e, errorEvents)
            null
        }
    }

    suspend fun getFormTemplate(templateId: String, version: String?): FormTemplate? {
        return try {
            val schemaResponse = formsUseCases.fetchFormValue(templateId, version)
            val jsonElement = schemaResponse.rawJsonSchema.asJsonObject
            // asJsonObject returns the same Gson object, so this change also ends up in the
            // rawJsonSchema that validateForm loads. Extra keys in the answers therefore pass
            // validation.
            jsonElement.addProperty("additionalProperties", true)
            val schema = Gson().fromJson(
                jsonElement,
                FormTemplateResponse.JsonSchema::class.java
            )
            FormTemplate(schema, schemaResponse.rawJsonSchema, schemaResponse.uiSchema)
        } catch (e: Throwable) {
            ErrorHandler.postError(e, errorEvents)
            null
        }
    }

    /**
     * Also stores the new id in formInstanceId, so later uploads reuse this instance.
     */
    private suspend fun createFormInstance(accountId: String): String =
        formsUseCases.loadForm(accountId, templateId).id.also { formInstanceId = it }

    /**
     * Create an account for the current link item
     */
    private suspend fun createAccount(completion: () -> Unit): String {
        // Throws if belsaroApi.userId is null. The id is stored in segment and accountId before
        // completion runs.
        val request = AccountRequest(
            belsaroApi.userId!!,
            emptyMap(),
            linkItemId,
            listOf("form-submit"),
            null,
            null
        )

        val response = accountsUseCases.createAccount(request)
        Belsaro.instance.segment?.accountId = response.id
        accountId = response.id
        completion()
        return response.id!!
    }

    /**
     * Ensure that we have created account and form
     */
    suspend fun prepareForm(completion: () -> Unit): Pair<String, String> {
        // The first call creates the account and then the form instance, and later calls reuse
        // both ids. A failure from either creation step reaches the caller.
        return prepareMutex.withLock {
            val acctId = accountId ?: createAccount(completion)
            val currentFormId = formInstanceId ?: createFormInstance(acctId)
            acctId to currentFormId
        }
    }

    /**
     * Send file as an answer
     */
    private suspend fun uploadFileAnswer(
        formId: String,
        fieldId: String,
        fileId: FormFileId,
        file: FilePart
    ): FieldStatus? {
        // Returns null on success: the local entry is replaced by the server's copy and polling
        // starts. Otherwise it returns the status to show on the local entry.
        return try {
            val response = formsUseCases.submitForm(formId, fieldId, file)
            removeFileFromField(fieldId, fileId)
            applyFormResponse(response)
            fetchFormForFiles()
            null
        } catch (error: Throwable) {
            // After an empty response the local entry is already gone, so the ErrorFailedUploading
            // returned has no entry to mark.
            if (error is EmptyResponseException) removeFileFromField(fieldId, fileId)
            // HTTP 409 is shown as a duplicate file.
            if (error is HttpResponseException && error.code == 409) {
                FieldStatus.ErrorDuplicate
            } else {
                FieldStatus.ErrorFailedUploading
            }
        }
    }

    private fun removeFileFromField(fieldId: String, fileId: FormFileId) {
        fieldsByKey[fieldId]?.let { field ->
            field.files = (field.files.filter { it.fileId != fileId }.toMutableList())
        }
    }

    fun sendAnswerWithFile(path: Uri, file: FilePart, onAccountCreated: () -> Unit) {
        val fieldId = filesListModel.fieldId
        // Example: 20,000,000 bytes is over 16,000,000, so the entry is marked ErrorSizeExceeded
        // and no upload starts.
        val isFileValid = file.data.size <= maxFileSizeBytes
        val fileId = FormFileId.Local(UUID.randomUUID().toString())

        // The entry is added before any network call, under a random local id that later calls use
        // to find it.
        fieldsByKey[fieldId]?.files?.add(
            FormFile(
                fileId,
                path,
                file.name,
                if (isFileValid) FieldStatus.Uploading else FieldStatus.ErrorSizeExceeded
            )
        )
        fieldsByKey = applyVisibilityRules(fieldsByKey)
        isLoaded.value = true
        dataChanged.value = true
        if (!isFileValid) return

        viewModelScope.launch {
            // If creating the account or form instance fails, no upload starts and the entry is
            // marked ErrorFailedUploading.
            val modelUploader = runCatching {
                prepareForm(onAccountCreated)
            }.getOrNull()?.let { (_, formId) ->
                async { uploadFileAnswer(formId, fieldId, fileId, file) }
            }?.also {
                pendingUploads.add(Pair(fileId, it))
            }
            // If removeFile has cancelled the upload, await throws CancellationException and the
            // rest of this block does not run.
            val status = if (modelUploader != null) modelUploader.await() else FieldStatus.ErrorFailedUploading
            status?.let {
                // A null status means the upload already updated the field itself.
                fieldsByKey[fieldId]?.files?.find { file -> file.fileId == fileId }?.status = it
            }
            isLoaded.value = true
            dataChanged.value = true
        }
    }

    fun removeFile(fileId: FormFileId) {
        // Until a form instance exists, only the local entry is removed.
        val currentFormId = formInstanceId
        (fileId as? FormFileId.Local)?.let {
            pendingUploads.filter { pair ->
                return@filter pair.first == fileId
            }.forEach { it.second.cancel() }
        }

        // The file is removed from the field fieldsByKey holds under the files list's field id.
        fieldsByKey[filesListModel.fieldId]?.let { field ->
            field.files = (field.files.filter { it.fileId != fileId }.toMutableList())
        }
        dataChanged.value = true

        // Only a remote file is reported to the server through updateFormValue. Without a form
        // instance, that call is skipped.
        when (fileId) {
            is FormFileId.Remote -> {
                viewModelScope.launch {
                    try {
                        formsUseCases.updateFormValue(
                            currentFormId ?: return@launch,
                            fileId.id
                        )
                    } catch (error: Throwable) {
                        ErrorHandler.postError(error, errorEvents)
                    }
                }
            }
            else -> Unit
        }
    }

    fun breakProgressAndRemoveInvalidFiles() {
        // Drops the uploads that are already cancelled, then cancels all the rest.
        pendingUploads = pendingUploads.filter { !it.second.isCancelled }.toMutableList()
        pendingUploads.forEach { it.second.cancel() }
        // Without a form instance, nothing else happens and the file lists stay unchanged.
        val formId = this.formInstanceId ?: return
        // Every remote file that is NotAvailable or Rejected gets its own updateFormValue call,
        // with errors posted to errorEvents.
        currentPageFields[filesListModel.fieldId]?.let { field ->
            field.files.filter { it.status in listOf(FieldStatus.NotAvailable, FieldStatus.Rejected) }
                .map { it.fileId }.filterIsInstance<FormFileId.Remote>().forEach {
                    viewModelScope.launch {
                        try {
                            formsUseCases.updateFormValue(
                                formId,
                                it.id
                            )
                        } catch (error: Throwable) {
                            ErrorHandler.postError(error, errorEvents)
                        }
                    }
                }

            // Computed before the list is replaced: the in-progress and error files of the current
            // page are removed from the field together.
            val invalidFileIds = inProgressFiles.map { it.fileId } + errorFiles
            field.files = (
                field.files.filter { it.fileId !in invalidFileIds }.toMutableList()
            )
            isLoaded.value = true
            dataChanged.value = true
        }
    }
}
