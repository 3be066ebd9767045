/*
 * Runs the forms flows against the forms data file, each test in its own LinkSdkRun closed by use.
 * The extension helpers build on each other. search starts with a customization and sets a term
 * once the list has loaded, clickCantFind searches "acme" and clicks the can't-find cell, and
 * openDocumentUploadFromSearch waits for the form that opens. Tests fill and submit a form with a
 * picked PDF and reject an empty one. They also open the form from login, the provider list and
 * the start config, and remove uploaded documents.
 */
package com.belsaro.ui.features.forms

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.LinkSdkRun
import com.belsaro.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.link.LinkApiStub

/** The forms jobs from Belsaro.startSDK against the stand-in with example/link/link-forms-data.json. */
@RunWith(RobolectricTestRunner::class)
class FormsTest {
    /**
     * Each call makes a new run; tests wrap it in use so it is closed even when an assertion
     * throws.
     */
    private fun run() = LinkSdkRun(LinkApiStub.fromFile("example/link/link-forms-data.json"))

    /** Starts with the customization [id] and types [term] on the search screen. */
    private fun LinkSdkRun.search(id: String, term: String, userToken: String? = null) {
        // customizationId is set inside the start's config block, and userToken stays null unless
        // a caller passes one.
        start(userToken = userToken) { customizationId(id) }
        waitFor { destination() == R.id.listFragment }
        // The screen's category suggestions and the user's accounts load first; then the term is typed.
        waitFor { activity.findViewById<View>(R.id.categoryView)?.let { texts(it.id).isNotEmpty() } == true && stub.requests.any { "id_in=" in it } }
        // The predicate is always false, so this only lets one full second pass before the term is
        // set.
        waitFor(seconds = 1) { false }
        activity.findViewById<TextView>(R.id.searchEditText).text = term
    }

    /** The "can't find" cell of the customization [id]. */
    private fun LinkSdkRun.clickCantFind(id: String, userToken: String? = null) {
        // Searches for "acme", then clicks the parent view of the can't-find text rather than the
        // text itself.
        search(id, "acme", userToken)
        // isShown, not mere presence, so the cell is on screen before the click.
        waitFor { activity.findViewById<View>(R.id.cantFindLinkItemTextView)?.isShown == true }
        (activity.findViewById<View>(R.id.cantFindLinkItemTextView).parent as View).performClick()
    }

    /** The "can't find" cell of a customization whose no-link-item flow is document upload. */
    private fun LinkSdkRun.openDocumentUploadFromSearch(userToken: String? = null) {
        clickCantFind("docs1", userToken)
        waitFor { destination() == R.id.formFragment && "Employer name" in texts() }
    }

    @Test
    fun documentUploadFromTheCantFindCellSubmitsAnswersAndFiles() = run().use { run ->
        // A returning user whose document-upload account exists: the form goes to that account.
        run.openDocumentUploadFromSearch(LinkApiStub.tokenFor("user-docs", System.currentTimeMillis() / 1000 + 600))
        assertTrue(run.texts().containsAll(listOf("Proof of income", "Pay stubs", "Your last three pay stubs", "Submit documents")))
        // Fills the first text field's inner input, the employer name answer, without typing.
        run.activity.findViewById<View>(R.id.textInput).findViewById<EditText>(R.id.inputText).setText("Bluebird Logistics")

        // The file field opens its preview; its upload button offers the pickers, and "Files" asks Android for a PDF.
        run.clickText("Pay stubs")
        run.waitFor { run.destination() == R.id.formDocPreviewFragment }
        assertTrue(run.texts().containsAll(listOf("Pay stubs", "A pay stub shows your employer, the pay date and the amount.")))
        // The upload button offers the pickers; choosing Files then starts an activity for a
        // result.
        run.click(R.id.docUploadButton)
        run.clickText("Files")
        // createTempFile only fixes the temp folder. The PDF is written beside it as
        // may-paystub.pdf, so that name shows in the file list.
        val pdf = File.createTempFile("stub", ".pdf").resolveSibling("may-paystub.pdf").apply { writeText("%PDF-1.4 May pay stub") }
        // Takes the intent that Files started for a result from Robolectric's shadow of the
        // activity.
        val request = shadowOf(run.activity).nextStartedActivityForResult.intent
        // Answers that request with RESULT_OK and the file's URI, as a file picker would.
        shadowOf(run.activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        // Waits for the files screen to list the file and for the done button to stop loading, so
        // the upload has finished.
        run.waitFor { run.destination() == R.id.formFilesFragment && "may-paystub.pdf" in run.texts() && !run.activity.findViewById<com.belsaro.ui.components.BelsaroBigButton>(R.id.doneButton).loading }
        // Takes the form id from the latest POST under /link/v1/forms/; for example, "POST
        // /link/v1/forms/X/answer" gives "X".
        val form = run.stub.requests.last { it.startsWith("POST /link/v1/forms/") }.substringAfter("/forms/").substringBefore('/')
        // single requires exactly one uploaded file, whose bytes must equal the text written
        // above.
        assertEquals("%PDF-1.4 May pay stub", run.stub.files.values.single().decodeToString())

        // Back on the form, submitting sends the answer, submits the form, tells the host and shows the success screen.
        @Suppress("DEPRECATION") run.activity.onBackPressed()
        run.waitFor { run.destination() == R.id.formFragment }
        run.click(R.id.submitButton)
        run.waitFor { run.destination() == R.id.formSuccessFragment }
        assertTrue("Your documents are in" in run.texts())
        // Both the answer and the submit request use the form id found above.
        assertTrue(run.stub.requests.containsAll(listOf("POST /link/v1/forms/$form/answer", "POST /link/v1/forms/$form/submit")))
        // The last event names the account the documents went to.
        assertEquals("documentsSubmitted:acc-upload", run.received.last())
    }

    @Test
    fun anEmptyRequiredFieldShowsTheSchemaErrorAndSubmitsNothing() = run().use { run ->
        run.openDocumentUploadFromSearch()
        // Submits with the employer name empty and no file attached.
        run.click(R.id.submitButton)
        assertTrue(run.texts().containsAll(listOf("Please enter your employer name", "Please upload at least 1 document")))
        assertEquals(R.id.formFragment, run.destination())
        // Neither a forms request nor an accounts POST may have been made.
        assertFalse(run.stub.requests.any { "/forms" in it || it.startsWith("POST /link/v1/accounts") })
    }

    @Test
    fun theLoginScreensUploadOfferOpensTheForm() = run().use { run ->
        // A returning user whose login at Cobalt Payroll failed; the customization enables the failed-login form.
        run.search("failedlogin1", "cobalt", LinkApiStub.tokenFor("user-docs", System.currentTimeMillis() / 1000 + 600))
        // The item is awaited in the result list itself, not anywhere on screen.
        run.waitFor { "Cobalt Payroll" in run.texts(R.id.linkItemsRecyclerView) }
        run.clickText("Cobalt Payroll")
        // The login screen must show the upload offer, which this customization turns on for the
        // failed login.
        run.waitFor { run.destination() == R.id.linkItemLoginFragment && run.activity.findViewById<View>(R.id.btnUploadDocuments)?.isShown == true }
        assertTrue(run.texts().containsAll(listOf("Can't log in? Verify with your documents", "Upload documents")))

        run.click(R.id.btnUploadDocuments)
        run.waitFor { run.destination() == R.id.formFragment && "Employer name" in run.texts() }
        assertTrue(run.texts().containsAll(listOf("Proof of income", "Employer name")))
        // The item's logo heads the form, so the file field shows once the list is scrolled.
        run.activity.findViewById<RecyclerView>(R.id.fieldsRecyclerView).scrollToPosition(2)
        assertTrue(run.waitFor { "Pay stubs" in run.texts() })
        // The forms lookup was made for the failed account, acc-failed.
        assertTrue(run.stub.requests.contains("GET /link/v1/forms?account=acc-failed"))
    }

    @Test
    fun aNewUsersDocumentUploadItemInTheProviderListOpensTheForm() = run().use { run ->
        // The customization's no-link-item flow is the provider list with document upload; its "not listed" item opens the form.
        run.clickCantFind("docsprovider1")
        // Here the can't-find cell leads to the provider list instead of straight to a form.
        run.waitFor { run.destination() == R.id.selectPayrollProviderFragment && "My provider is not listed" in run.texts() }
        run.clickText("My provider is not listed")
        run.waitFor { run.destination() == R.id.formFragment && "Employer name" in run.texts() }
        assertTrue(run.texts().containsAll(listOf("Proof of income", "Employer name", "Pay stubs")))
        // The form comes from a template fetched under /v1/form-templates, outside the /link/v1
        // paths.
        assertTrue(run.stub.requests.any { it.startsWith("GET /v1/form-templates/tpl_income_docs") })
    }

    @Test
    fun aConfigThatStartsAtAFormOpensTheFormFirst() = run().use { run ->
        run.start { customizationId("deeplink1") }
        // The form is the first screen, with no search before it.
        run.waitFor { run.destination() == R.id.formFragment && "Employer name" in run.texts() }

        assertEquals(R.id.formFragment, run.destination())
        assertTrue(run.texts().containsAll(listOf("Proof of income", "Employer name", "Pay stubs")))
        assertTrue(run.stub.requests.any { it.startsWith("GET /v1/form-templates/tpl_income_docs") })
    }
    @Test
    fun submittedDocumentsOpenTheirInfoAndListAndRemoveAllDeletesTheAccount() = run().use { run ->
        run.start(userToken = LinkApiStub.tokenFor("user-docs", System.currentTimeMillis() / 1000 + 600))
        run.waitFor { "Get started" in run.texts() }
        run.click(R.id.continueButton)
        run.waitFor { run.destination() == R.id.listFragment }
        run.activity.findViewById<TextView>(R.id.searchEditText).text = "north"
        run.waitFor { "Northwind Payroll" in run.texts(R.id.linkItemsRecyclerView) }
        run.clickText("Northwind Payroll")
        // An item with uploaded documents opens their info screen instead of a login.
        run.waitFor { run.destination() == R.id.uploadedDocumentsInfoFragment && "View documents" in run.texts() }
        assertTrue(run.stub.requests.contains("GET /link/v1/forms?account=acc-docs"))

        run.clickText("View documents")
        run.waitFor { run.destination() == R.id.uploadedDocumentsListFragment && "april.pdf" in run.texts() }
        assertTrue(run.texts().containsAll(listOf("march.pdf", "april.pdf")))
        @Suppress("DEPRECATION") run.activity.onBackPressed()
        run.waitFor { run.destination() == R.id.uploadedDocumentsInfoFragment }

        run.click(R.id.deleteAllDocumentsButton)
        // Delete all is the confirming choice shown after the delete button.
        run.clickText("Delete all")
        run.waitFor { run.destination() == R.id.successfullyRemovedFragment }
        assertTrue(run.stub.requests.contains("DELETE /link/v1/accounts/acc-docs"))
        // The last event reports the removed account by its id alone.
        assertEquals("accountRemoved:acc-docs", run.received.last())
    }
}
