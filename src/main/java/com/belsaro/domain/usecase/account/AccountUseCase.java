/*
 * Declares the account operations as Kotlin suspend functions seen from Java. Each takes a
 * trailing Continuation typed by its response and returns Object, which is either the result or
 * the coroutine suspension marker.
 */
package com.belsaro.domain.usecase.account;

import com.belsaro.data.network.requests.AccountReauthRequest;
import com.belsaro.data.network.requests.AccountRequest;
import com.belsaro.data.network.responses.AccountResponse;
import com.belsaro.data.network.responses.AccountsResponse;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** Defines account operations for data layer implementation. */
public interface AccountUseCase {

  Object fetchAccounts(Continuation<? super AccountsResponse> continuation);

  Object fetchAccount(String accountId, Continuation<? super AccountResponse> continuation);

  Object createAccount(AccountRequest request, Continuation<? super AccountResponse> continuation);

  Object patchAccount(
      String accountId, AccountRequest request, Continuation<? super AccountResponse> continuation);

  /**
   * Shares the account id parameter with patchAccount but takes an AccountReauthRequest rather
   * than an AccountRequest.
   */
  Object updateAccount(
      String accountId, AccountReauthRequest request, Continuation<? super AccountResponse> continuation);

  /**
   * Completes with Unit, so callers get no account body back.
   */
  Object deleteAccount(String accountId, Continuation<? super Unit> continuation);
}
