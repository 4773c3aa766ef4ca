/*
 * Robolectric tests that send NetworkManager reports to a StubServer on the loopback address. They
 * check the form fields and headers the server received, the token kept in SessionManager, and
 * whether each outcome reached the ResultCallback or only ResponseHandler's log. One server serves
 * the whole class. Before each test, setUp points SdkConfig at that server and resets the token
 * and coordinates, because SessionManager is process-wide and would otherwise carry state between
 * tests. Answers are delivered through the main looper, so every wait goes through idleUntil.
 */
package com.draviza.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.draviza.sdk.SdkConfig;
import com.draviza.sdk.SessionManager;
import com.draviza.sdk.helper.ConsentHelper;
import com.draviza.sdk.model.ApiResponse;
import com.draviza.sdk.model.AppToPromote;
import com.draviza.sdk.model.Campaign;
import com.draviza.server.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    static StubServer server;
    final Context context = RuntimeEnvironment.getApplication();
    final SessionManager session = SessionManager.getInstance();
    // Each callback's result: an ApiResponse, or the error's text
    final List<Object> results = new ArrayList<>();
    final ResultCallback callback = new ResultCallback() {
        public void onSuccess(ApiResponse response) {
            results.add(response);
        }

        public void onError(String error, int requestType) {
            results.add(error);
        }
    };

    // Runs the main looper, where Volley hands answers over, until done holds (10 s at most).
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Sleeping first gives Volley's background threads time to get the answer; idling then
        // runs any delivery posted to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked again after the loop, so a timeout fails the test instead of
        // returning without an answer.
        assertTrue("no answer in time", done.getAsBoolean());
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        SdkConfig.serverUrl = server.getUrl();
        SdkConfig.appKey = "app-key";
        // A null token makes the first init of each test start a fresh session on the server.
        session.setSessionToken(null);
        session.setLatitude(52.5);
        session.setLongitude(13.25);
    }

    /**
     * Clears earlier results, sends one report with a fixed device id and a 320x480 screen, and
     * returns the first callback result: an ApiResponse on success, or the error text.
     */
    Object init(String appKey, String sessionToken, int requestType, boolean userConsent) throws Exception {
        results.clear();
        NetworkManager.getInstance().sendInitRequest(appKey, "device-1", 320, 480, sessionToken, null, callback,
                requestType, 0, userConsent, context, "test", true);
        idleUntil(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void initSendsScreenAndConsentAndKeepsTheToken() throws Exception {
        ConsentHelper.getInstance().setConsentParam("gdprConsent", "yes");
        ApiResponse answer = (ApiResponse) init("app-key", null, 1, true);
        Map<String, String> fields = server.lastFields;
        assertEquals("320", fields.get("width"));
        assertEquals("480", fields.get("height"));
        assertEquals("1", fields.get("userConsent"));
        assertEquals("yes", fields.get("gdprConsent"));
        assertEquals("1", fields.get("devMode"));
        assertEquals("52.5", fields.get("latitude"));
        assertEquals("13.25", fields.get("longitude"));
        assertEquals("device-1", server.lastHeaders.getFirst("deviceID"));
        // The answer's token must also be the one SessionManager now holds, so that later reports
        // can send it.
        assertNotNull(answer.getSessionToken());
        assertEquals(answer.getSessionToken(), session.getSessionToken());

        // Resumed with that session: no screen size, and no consent
        init("app-key", session.getSessionToken(), 1, false);
        fields = server.lastFields;
        assertFalse(fields.containsKey("width"));
        assertEquals("0", fields.get("userConsent"));
        // The server saw the same token, so it continued that session instead of issuing another.
        assertEquals(answer.getSessionToken(), fields.get("sessionToken"));
    }

    @Test
    public void pauseSendsNoConsent() throws Exception {
        ConsentHelper.getInstance().setConsentParam("gdprConsent", "yes");
        // The stored gdprConsent value is still present here, yet the pause report sends no
        // consent field.
        assertTrue(init("app-key", null, 6, true) instanceof ApiResponse);
        assertEquals("1", server.lastFields.get("isOnPause"));
        assertFalse(server.lastFields.containsKey("userConsent"));
        assertFalse(server.lastFields.containsKey("gdprConsent"));
    }

    @Test
    public void clickCarriesTheSessionAndFailsWithoutOne() throws Exception {
        // A first init leaves a token the server issued, which the first click needs in order to
        // be accepted.
        init("app-key", null, 1, false);
        Campaign campaign = new Campaign("campaign-9", new AppToPromote("app-3"));
        results.clear();
        NetworkManager.getInstance().sendClickRequest(2, campaign, "scene-1", "click-5", "imp-1", "device-1",
                "ad-id", "ad-sha1", callback, context, false);
        // A click's success reaches no callback, so the wait is on the handler's log: entry 0 is
        // the init answer and entry 1 is the click's, logged as request type 4.
        idleUntil(() -> ShadowLog.getLogsForTag(ResponseHandler.logTag).size() == 2);
        Map<String, String> fields = server.lastFields;
        assertEquals(session.getSessionToken(), fields.get("sessionToken"));
        assertEquals("app-key", fields.get("appKey"));
        assertEquals("campaign-9", fields.get("campaignID"));
        assertEquals("app-3", fields.get("appToPromoteID"));
        assertEquals("click-5", fields.get("clickID"));
        assertTrue(ShadowLog.getLogsForTag(ResponseHandler.logTag).get(1).msg.startsWith("answer to request type 4"));
        assertTrue(results.isEmpty());

        // The server answers 401 to a token it never issued; Volley reports that as an
        // AuthFailureError, and this failure does reach the callback.
        session.setSessionToken("not-issued");
        NetworkManager.getInstance().sendClickRequest(2, campaign, "scene-1", "click-6", "imp-1", "device-1",
                "ad-id", "ad-sha1", callback, context, false);
        idleUntil(() -> !results.isEmpty());
        assertTrue(results.get(0).toString().contains("AuthFailureError"));
    }

    @Test
    public void refusedAndUnreadableAnswersReachOnError() throws Exception {
        // An empty appKey gets a 400 from the server, which Volley reports as a ClientError.
        assertTrue(init("", null, 1, false).toString().contains("ClientError"));

        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plain.createContext("/", exchange -> {
            // A 200 reply with an 8-byte body that is not JSON: the transport succeeds, and only
            // the JSON parse in ApiRequest fails.
            exchange.sendResponseHeaders(200, 8);
            exchange.getResponseBody().write("not json".getBytes());
            exchange.close();
        });
        plain.start();
        // Requests read serverUrl when they are built, so the next init goes to this server; the
        // next test's setUp points the URL back.
        SdkConfig.serverUrl = "http://127.0.0.1:" + plain.getAddress().getPort() + "/";
        try {
            assertTrue(init("app-key", null, 1, false).toString().contains("ParseError"));
        } finally {
            // The server is stopped even when the assertion fails, so its port is released.
            plain.stop(0);
        }
    }
}
