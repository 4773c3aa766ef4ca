/*
 * Robolectric tests for PermissionRequester.requestLocationPermission. When fine and coarse
 * location are both held, the callback runs at once and no activity starts. When one of them is
 * missing, the callback is kept in PermissionsActivity.pendingCallback and PermissionsActivity is
 * started. That screen asks only for the missing permission, with request code 1, and on a result
 * it finishes and runs the callback, even on denial.
 */
package com.draviza.mediation.permissions;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    /**
     * JUnit creates a fresh instance for each test, so this count starts at 0 every time.
     */
    int calls;
    final PermissionRequester.PermissionCallback callback = () -> calls++;
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bothHeldRunsCallbackAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        PermissionRequester.requestLocationPermission(activity, callback);
        assertEquals(1, calls);
        // No started intent means no permission screen was needed.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void oneMissingAsksOnTheScreenWhichRunsCallbackEvenWhenDenied() {
        // Only coarse is granted, so fine is the one permission the screen should ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        PermissionRequester.requestLocationPermission(activity, callback);
        assertEquals(0, calls);
        assertSame(callback, PermissionsActivity.pendingCallback);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), started.getComponent().getClassName());

        PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION}, asked.requestedPermissions);

        screen.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        assertEquals(1, calls);
    }
}
