/*
 * Declares suspending pay distribution operations that both resolve to an AccountResponse.
 * Creation is keyed by account id with a PdRequest, while update is keyed by a config id with a
 * PayDistributionConfigRequest.
 */
package com.belsaro.domain.usecase.pd;

import com.belsaro.data.network.requests.PayDistributionConfigRequest;
import com.belsaro.data.network.requests.PdRequest;
import com.belsaro.data.network.responses.AccountResponse;

import kotlin.coroutines.Continuation;

/** Defines pay distribution (sandbox) operations for data layer implementation. */
public interface PdUseCase {

  Object createPd(String accountId, PdRequest pay, Continuation<? super AccountResponse> continuation);

  Object updatePd(
      String configId,
      PayDistributionConfigRequest distributionConfigRequest,
      Continuation<? super AccountResponse> continuation);
}
