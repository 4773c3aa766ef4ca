/*
 * Singleton that logs every report outcome under logTag. For a success it copies any session token
 * into SessionManager; an error is logged and then passed to the caller's ResultCallback when one
 * is given. Tests count the entries under logTag to learn that an answer has arrived.
 */
package com.draviza.sdk.network;

import android.util.Log;

import com.draviza.sdk.SessionManager;
import com.draviza.sdk.model.ApiResponse;

/**
 * Handles the server's answers and the errors of every report.
 */
public class ResponseHandler {
    public static String logTag = "info_ResponseHandler";

    private static ResponseHandler instance;

    public static synchronized ResponseHandler getInstance() {
        if (instance == null)
            instance = new ResponseHandler();
        return instance;
    }

    /**
     * Keeps the session token of an answer that carries one.
     */
    public void handleResponse(ApiResponse response, int requestType) {
        Log.d(logTag, "answer to request type " + requestType + ": " + response);
        String sessionToken = response.getSessionToken();
        // An answer without a token, such as a click's, leaves the stored token unchanged.
        if (sessionToken != null) {
            SessionManager.getInstance().setSessionToken(sessionToken);
        }
    }

    public void handleError(String error, int requestType, ResultCallback callback) {
        Log.e(logTag, "request type " + requestType + " failed: " + error);
        if (callback != null) {
            callback.onError(error, requestType);
        }
    }
}
