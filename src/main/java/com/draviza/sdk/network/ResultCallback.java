package com.draviza.sdk.network;

import com.draviza.sdk.model.ApiResponse;

/**
 * The caller's callback for a report: the server's answer, or the error and its request type.
 */
public interface ResultCallback {
    void onSuccess(ApiResponse response);

    void onError(String error, int requestType);
}
