/*
 * Turns a Retrofit response whose status code falls outside 200–299 into a thrown HttpException
 * that carries that response.
 */
package com.belsaro.data.network;

import retrofit2.HttpException;
import retrofit2.Response;

public final class ResponseChecks {

    public static final void ensureSuccessful(Response<?> response) {
        if (!response.isSuccessful()) {
            throw new HttpException(response);
        }
    }
}
