/*
 * Holds what the expired-token screen needs to outlive its view: the token waiter, the API for the
 * user id, the outcome and the one-request flag.
 */
package com.belsaro.ui.features.expiredtoken

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belsaro.Belsaro
import com.belsaro.data.network.Api
import com.belsaro.ui.global.NewTokenWaiter

internal class TokenExpireViewModel(
    val newTokenProvider: NewTokenWaiter,
    val belsaroApi: Api
) : ViewModel() {

    /**
     * Null means the wait succeeded.
     */
    val errorLiveData = MutableLiveData<Throwable?>()
    val belsaro = Belsaro.instance

    var tokenRequested = false
}
