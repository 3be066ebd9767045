/*
 * Declares suspending operations to list, load, fill, clear, delete and submit forms. Each takes a
 * Kotlin Continuation for its result type and returns Object. Several calls take raw String
 * bodies, queries or templates, so callers build that text themselves, and the mutating calls
 * complete with Unit.
 */
package com.belsaro.domain.usecase.form;

import com.belsaro.data.network.FilePart;
import com.belsaro.data.network.responses.FormResponse;
import com.belsaro.data.network.responses.FormTemplateResponse;
import com.belsaro.data.network.responses.FormsResponse;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** Defines file/form operations for data layer implementation. */
public interface FormUseCase {

  Object fetchForms(String formsQuery, Continuation<? super FormsResponse> continuation);

  Object deleteForm(String formId, Continuation<? super Unit> continuation);

  Object updateFormValue(String valuesToSubmit, String valuesTemplate, Continuation<? super Unit> continuation);

  Object loadForm(String body, String id, Continuation<? super FormResponse> continuation);

  Object clearForm(String formId, Continuation<? super Unit> continuation);

  /**
   * Takes the chosen options as a String-to-String map alongside the form field name.
   */
  Object saveFormValues(
      String formField, Map<String, String> selectedOptionsMap, Continuation<? super Unit> continuation);

  Object fetchFormValue(String formId, String body, Continuation<? super FormTemplateResponse> continuation);

  /**
   * Sends a FilePart for the given form with a user token, and resolves to a single
   * FormsResponse.Form rather than a full list.
   */
  Object submitForm(
      String userToken, String formId, FilePart filePart, Continuation<? super FormsResponse.Form> continuation);
}
