/*
 * Declares suspending connection operations on an account, and both resolve to an AccountResponse.
 * Creation takes an MfaRequest and update takes a UserActionRequest; each returns Object, as
 * Kotlin suspend functions do when called from Java.
 */
package com.belsaro.domain.usecase.connection;

import com.belsaro.data.network.requests.MfaRequest;
import com.belsaro.data.network.requests.UserActionRequest;
import com.belsaro.data.network.responses.AccountResponse;

import kotlin.coroutines.Continuation;

/** Defines connection (sandbox) operations for data layer implementation. */
public interface ConnectionUseCase {

  Object createConnection(
      String accountId, MfaRequest mfaRequest, Continuation<? super AccountResponse> continuation);

  Object updateConnection(
      String accountId, UserActionRequest userActionRequest, Continuation<? super AccountResponse> continuation);
}
