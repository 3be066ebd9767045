/*
 * Declares two suspending client lookups that return Object per the Kotlin continuation
 * convention. One is keyed by a client user token and yields a ClientResponse; the other is keyed
 * by client id and yields a ConfigResponse.
 */
package com.belsaro.domain.usecase.client;

import com.belsaro.data.network.responses.ClientResponse;
import com.belsaro.data.network.responses.ConfigResponse;

import kotlin.coroutines.Continuation;

/** Defines client operations for data layer implementation. */
public interface ClientUseCase {

  Object fetchClient(String clientUserToken, Continuation<? super ClientResponse> continuation);

  Object fetchClientProfile(String clientId, Continuation<? super ConfigResponse> continuation);
}
