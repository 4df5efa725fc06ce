/*
 * Tests how All Feeds handles location. The location icon drives the permission request and the
 * Play services client. The Nearby tab is enabled only while a location provider is on. A new fix
 * replaces the stored one only when it lies more than 100 metres away.
 */
package com.elnenia.streetjaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.elnenia.streetjaw.activities.AllFeedsActivity;
import com.elnenia.streetjaw.activities.BaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class LocationTest extends AppTestBase {

    @Test
    public void asksForThePermissionThenBuildsTheClientAndFollowsTheProviders() {
        // With no permission and both providers off, the screen must show the location icon and
        // keep Nearby disabled.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<AllFeedsActivity> controller = Robolectric.buildActivity(AllFeedsActivity.class).setup();
        AllFeedsActivity feeds = controller.get();
        assertEquals(View.VISIBLE, feeds.findViewById(R.id.imgLocation).getVisibility());
        assertFalse(feeds.findViewById(R.id.llNearBy).isEnabled());

        // Kept so the check below proves the tap made a new request, rather than leaving the
        // start-up request as the latest.
        ShadowActivity.PermissionsRequest first = shadowOf(feeds).getLastRequestedPermission();
        // A tap on the icon before the permission is granted asks for it again.
        click(feeds.findViewById(R.id.imgLocation));
        ShadowActivity.PermissionsRequest request = shadowOf(feeds).getLastRequestedPermission();
        assertNotSame(first, request);
        // The tap must ask with request code 107 and include fine location; the grant below
        // replies under the same code.
        assertEquals(107, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        // The result is delivered by calling the callback directly, with both permissions granted.
        feeds.onRequestPermissionsResult(107, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Cleared first, so the assertion after the tap proves the tap set it.
        feeds.requestForLocationEnable = false;
        // Tapping the icon connects the Play services client again; it fails here, as Play
        // services are not on this host, and the screen goes on.
        click(feeds.findViewById(R.id.imgLocation));
        assertTrue(feeds.requestForLocationEnable);

        // Turning on only the network provider is enough: after stop and restart the icon is
        // hidden and Nearby is enabled, so the providers are checked again on restart.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        controller.stop().restart();
        assertEquals(View.GONE, feeds.findViewById(R.id.imgLocation).getVisibility());
        assertTrue(feeds.findViewById(R.id.llNearBy).isEnabled());
    }

    @Test
    public void keepsOnlyFixesMoreThan100MetresApart() {
        AllFeedsActivity feeds = Robolectric.buildActivity(AllFeedsActivity.class).setup().get();
        // A degree of latitude is about 111 km. The second fix is 0.00045° (about 50 m) from the
        // first and is dropped. The third is 0.0018° (about 200 m) from the first and about 150 m
        // from the second, so it is kept whichever fix it is measured against.
        Location first = fix(39.78170);
        feeds.onLocationChanged(first);
        assertSame(first, BaseActivity.mCurrentLocation);
        feeds.onLocationChanged(fix(39.78215));
        assertSame(first, BaseActivity.mCurrentLocation);
        Location further = fix(39.78350);
        feeds.onLocationChanged(further);
        assertSame(further, BaseActivity.mCurrentLocation);
    }

    /**
     * The longitude is constant, so the distance between fixes comes from latitude alone.
     */
    private static Location fix(double latitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(-89.6501);
        return location;
    }
}
