/*
 * Robolectric run that drives the SDK end to end against a local StubServer. It sets the key,
 * server URL, coordinates and a consent value, grants location on the permission screen, and then
 * sends an init, a pause and a click; the server prints the fields and headers it receives. Each
 * step waits through idleUntil before the next step starts. This is needed because the pause
 * report reuses the token that the init answer stored.
 */
package com.draviza;

import static com.draviza.sdk.network.NetworkManagerTest.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.draviza.mediation.permissions.PermissionRequester;
import com.draviza.mediation.permissions.PermissionsActivity;
import com.draviza.sdk.SdkConfig;
import com.draviza.sdk.SessionManager;
import com.draviza.sdk.helper.ConsentHelper;
import com.draviza.sdk.model.ApiResponse;
import com.draviza.sdk.model.AppToPromote;
import com.draviza.sdk.model.Campaign;
import com.draviza.sdk.network.NetworkManager;
import com.draviza.sdk.network.ResultCallback;
import com.draviza.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the host app: asks for location, then sends the init, pause and click reports to the
 * stand-in server and prints what arrived and what each callback got.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    int answers;

    final ResultCallback callback = new ResultCallback() {
        public void onSuccess(ApiResponse response) {
            System.out.println("callback success: " + response);
            answers++;
        }

        public void onError(String error, int requestType) {
            System.out.println("callback error " + requestType + ": " + error);
            answers++;
        }
    };

    @Test
    public void run() throws Exception {
        // Port 0 lets the server pick a free port, which getUrl then reports.
        StubServer server = new StubServer(0);
        SdkConfig.serverUrl = server.getUrl();
        SdkConfig.appKey = "demo-app-key";
        SessionManager.getInstance().setLatitude(48.8566);
        SessionManager.getInstance().setLongitude(2.3522);
        ConsentHelper.getInstance().setConsentParam("gdprConsent", "granted");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionRequester.requestLocationPermission(activity,
                () -> System.out.println("location callback ran"));
        // The permission screen is built from the intent that the requester started on the host
        // activity.
        PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        System.out.println("permission screen asks for "
                + String.join(",", shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        // Request code 1 matches the code the screen used when it asked.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});

        NetworkManager network = NetworkManager.getInstance();
        // Request type 1 with no session token starts a session, and the server answers with a
        // newly issued token.
        network.sendInitRequest(SdkConfig.appKey, "device-42", 1080, 1920, null, null, callback,
                1, 0, true, activity, "init", false);
        idleUntil(() -> answers == 1);
        System.out.println("session token kept: " + SessionManager.getInstance().getSessionToken());

        // Request type 6 is the pause report; because it sends the stored token, the server
        // continues that session and does not issue a new one.
        network.sendInitRequest(SdkConfig.appKey, "device-42", 1080, 1920,
                SessionManager.getInstance().getSessionToken(), "played=3", callback, 6, 0, true, activity, "pause", false);
        idleUntil(() -> answers == 2);

        // A click's success reaches only the response handler, which logs it
        ShadowLog.stream = System.out;
        network.sendClickRequest(4, new Campaign("campaign-1", new AppToPromote("app-7")), "menu", "click-1",
                "impression-1", "device-42", "ad-id", "ad-id-sha1", callback, activity, false);
        // Three handler entries, one for each answered report, mean the click's answer has
        // arrived.
        idleUntil(() -> ShadowLog.getLogsForTag("info_ResponseHandler").size() == 3);
        server.stop();
    }
}
