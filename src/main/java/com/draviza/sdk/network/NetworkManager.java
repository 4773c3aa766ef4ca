/*
 * Builds POST requests to the SDK server with Volley and queues them: one for session init or
 * pause, and one reporting a click on a campaign. Each method wraps an ApiRequest with a request
 * type, an optional callback and a pair of listeners, then fills its parameters and hands it to
 * the RequestDispatcher under a tag. Successful replies go to the shared ResponseHandler with a
 * request type. Errors go to its handleError with type 4 and the caller's callback. Exceptions
 * thrown while handling are printed and swallowed.
 */
package com.draviza.sdk.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.draviza.sdk.SdkConfig;
import com.draviza.sdk.SessionManager;
import com.draviza.sdk.model.ApiResponse;
import com.draviza.sdk.model.Campaign;
import com.draviza.sdk.helper.ConsentHelper;

public class NetworkManager {
    public static String logTag = "info_NetworkManager";

    private static NetworkManager instance;
    /**
     * Creates the shared instance lazily on the first call and returns that same object
     * afterwards.
     */
    public static NetworkManager getInstance()
    {
        if(instance == null)
            instance = new NetworkManager();
        return instance;
    }

    /**
     * The success listener passes this call's requestType on, so the handler can tell init replies
     * from pause replies.
     */
    public void sendInitRequest(final String appKey,
                               String deviceId,
                               int screenWidth,
                               int screenHeight,
                               String sessionToken,
                               String stats,
                               final ResultCallback callback,
                               final int requestType,
                               int isMac,
                               boolean userConsent,
                               Context context,
                               String tag,
                               boolean devMode)
    {
        Response.Listener<ApiResponse> successListener = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                ResponseHandler handler = ResponseHandler.getInstance();
                try {
                    handler.handleResponse(apiResponse, requestType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ResponseHandler handler = ResponseHandler.getInstance();
                try {
                    // Error type is fixed at 4 here instead of requestType, so init failures are
                    // reported under the same type as click failures.
                    handler.handleError(error.toString(),4,callback);
                    Log.d("onErrorResponse",error.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ApiRequest request = new ApiRequest(
                ApiRequest.HttpMethod.POST,
                requestType,
                callback,
                NetworkManager.class,
                successListener,
                errorListener
        );
        request.addParam("appKey", appKey);
        request.addParam("deviceID", deviceId);
        request.addParam("sdkVersion", SdkConfig.sdkVersion);
        request.addParam("is_mac",isMac);
        // Screen size is only sent before a session exists
        if(sessionToken==null) {
            request.addParam("width", screenWidth);
            request.addParam("height", screenHeight);
        }
        // Request type 6 marks the app going to pause and carries no consent data
        if(requestType==6){
            request.addParam("isOnPause",1);
        }else if(userConsent){
            request.addParam("userConsent",1);
            // Consent fields from ConsentHelper are merged in only when consent is given and the
            // request is not a pause.
            request.addParams(ConsentHelper.getInstance().getConsentParams());
        }else{
            request.addParam("userConsent",0);
        }
        request.addParam("devMode",devMode?1:0);
        // Coordinates are read from SessionManager when the request is built and sent as text.
        request.addParam("longitude", "" + SessionManager.getInstance().getLongitude());
        request.addParam("latitude", "" + SessionManager.getInstance().getLatitude());
        request.addParam("sessionToken", sessionToken);
        request.addParam("stats",stats);
        // appKey and deviceID are set a second time through putParam, separately from the addParam
        // values above.
        request.putParam("appKey", appKey);
        request.putParam("deviceID", deviceId);

        // Queued under the caller's tag, while click requests always use logTag.
        RequestDispatcher.getInstance(context).enqueue(request, tag);
    }

    /**
     * The ApiRequest gets no callback, so the callback here is only reached on errors. Successful
     * replies are handled as type 4 whatever requestType is passed.
     */
    public void sendClickRequest(
            int requestType,
            final Campaign campaign,
            String sceneId, String backUrl, String impressionId, String deviceId, String advertisingId,
            String sha1AdvertisingId,
            final ResultCallback callback,Context context, boolean devMode) {
        ApiRequest apiRequest = new ApiRequest(
                ApiRequest.HttpMethod.POST,
                requestType,
                null,
                NetworkManager.class,
                new Response.Listener<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse resultsResponse) {
                        ResponseHandler handler = ResponseHandler.getInstance();
                        try {
                            handler.handleResponse(resultsResponse, 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ResponseHandler handler = ResponseHandler.getInstance();
                        try {
                            handler.handleError(error.toString(), 4, callback);
                            Log.d("onErrorResponse",error.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        apiRequest.addParam("devMode",devMode?1:0);
        // campaign and its getAppToPromote() must be non-null, or this method throws before
        // anything is queued.
        apiRequest.addParam("campaignID",campaign.getCampaignId());
        apiRequest.addParam("clickID", backUrl);
        apiRequest.addParam("sceneID", sceneId);
        apiRequest.addParam("sdkVersion", SdkConfig.sdkVersion);
        // Session token and appKey are taken from shared state, not from the parameters as in the
        // init request.
        apiRequest.addParam("sessionToken", SessionManager.getInstance().getSessionToken());
        apiRequest.addParam("advertising_id", advertisingId);
        apiRequest.addParam("sha1_advertising_id",sha1AdvertisingId);
        apiRequest.addParam("appKey",SdkConfig.appKey);
        apiRequest.addParam("appToPromoteID",campaign.getAppToPromote().getId());
        RequestDispatcher.getInstance(context).enqueue(apiRequest,logTag);
    }
}
