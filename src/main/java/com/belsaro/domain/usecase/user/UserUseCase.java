package com.belsaro.domain.usecase.user;

import com.belsaro.data.network.responses.TokenResponse;

import kotlin.coroutines.Continuation;

/** Defines end-user operations for data layer implementation. */
public interface UserUseCase {

  /**
   * Needs both a bearer token and the user id, and resolves to a TokenResponse.
   */
  Object fetchUser(String bearerToken, String userId, Continuation<? super TokenResponse> continuation);
}
