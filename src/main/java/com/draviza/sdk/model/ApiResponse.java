package com.draviza.sdk.model;

import org.json.JSONObject;

/**
 * The server's JSON answer to a report.
 */
public class ApiResponse {
    private final JSONObject json;

    public ApiResponse(JSONObject json) {
        this.json = json;
    }

    // Null when the answer carries no session token.
    public String getSessionToken() {
        return json.optString("sessionToken", null);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
