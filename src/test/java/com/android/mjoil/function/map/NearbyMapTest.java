/*
 * Covers the nearby gas station and nearby parking screens. A test sets the GPS provider's last
 * known position on the shadow LocationManager, and the screen locates, centres its map on the
 * user at zoom 18 and queries the backend's car_service. The mod and r parameters of that query
 * separate stations from car parks. Each station in the reply becomes a marker whose icon depends
 * on its brand. Other tests cover the no-location retry dialog, a reply with no stations, and
 * leaving a screen while locating or while waiting for a reply. Fine location permission is
 * granted before each test.
 */
package com.android.mjoil.function.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.android.mjoil.R;
import com.android.mjoil.TestSupport;
import com.android.mjoil.expand.progress.ProgressDialogManager;
import com.android.mjoil.function.map.activity.NearbyGasStationActivity;
import com.android.mjoil.function.map.activity.NearbyParkActivity;
import com.android.mjoil.function.map.model.GasStationResponse;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R11 nearby gas stations and R12 nearby parking: the stand-in location, car_service, the map. */
@RunWith(RobolectricTestRunner.class)
public class NearbyMapTest {

    /**
     * Gives access to the last car_service query, so a test can read the parameters a screen sent.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The device's last known position, as the location stand-in reads it (null: none). */
    private static void locateAt(Double lat, Double lon) {
        // A null latitude clears the provider's last known location, which the retry test uses as
        // the no-fix case; a non-null latitude needs a non-null longitude, since setLongitude
        // takes a primitive.
        Location location = null;
        if (lat != null) {
            location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(lat);
            location.setLongitude(lon);
            // Stamps the fix with the current time.
            location.setTime(System.currentTimeMillis());
        }
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static BaiduMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.mapview)).getMap();
    }

    @Test
    public void stationsAroundTheUserGetOneMarkerEachByBrand() throws Exception {
        locateAt(39.9120, 116.4180);
        NearbyGasStationActivity activity = Robolectric.buildActivity(NearbyGasStationActivity.class).setup().get();
        BaiduMap map = map(activity);
        // Markers are only added once the station reply is handled, so the test waits for the
        // first overlay to appear.
        TestSupport.idleUntil(() -> !map.getOverlays().isEmpty());

        assertEquals(39.9120, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(116.4180, map.getMapStatus().target.longitude, 1e-9);
        assertEquals(18f, map.getMapStatus().zoom, 0);
        assertEquals(39.9120, map.getLocationData().latitude, 1e-9);
        Map<String, String> query = backend.lastCarService();
        assertEquals("jiayouzhan", query.get("mod"));
        // Stations are queried within a 3000 m radius; the parking test expects 10000.
        assertEquals("3000", query.get("r"));

        // the three seeded stations within 3 km (Tianjin's is not), icons by brand
        Map<String, Integer> icons = new HashMap<>();
        // Markers are keyed by "lat,lon" as Double.toString prints them, so 39.9120 appears as
        // "39.912". Markers at the same position would collapse into one entry, which is why the
        // size is checked as well.
        for (Overlay overlay : map.getOverlays()) {
            Marker marker = (Marker) overlay;
            icons.put(marker.getPosition().latitude + "," + marker.getPosition().longitude, marker.getIcon().getResourceId());
        }
        assertEquals(3, icons.size());
        assertEquals(R.mipmap.location_zsh, (int) icons.get("39.912,116.418"));   // 中石化
        assertEquals(R.mipmap.location_zsy, (int) icons.get("39.9185,116.411"));  // 中石油
        assertEquals(R.mipmap.location_xiche, (int) icons.get("39.905,116.395")); // other brands
    }

    @Test
    public void noStationNearbyIsToldWithAToast() throws Exception {
        // A position far from those used in the first test, which gets a reply with no stations.
        locateAt(31.2304, 121.4737);
        NearbyGasStationActivity activity = Robolectric.buildActivity(NearbyGasStationActivity.class).setup().get();
        TestSupport.idleUntil(() -> "附近没有找到加油站".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(map(activity).getOverlays().isEmpty());

        // a reply whose station has no latitude: the others still get their markers
        activity.complete(true, JSON.parseObject("{\"resultcode\":\"200\",\"result\":{\"data\":["
                + "{\"lat\":\"\",\"lon\":\"121.47\"},{\"lat\":\"31.23\",\"lon\":\"121.47\"}]}}", GasStationResponse.class));
        // complete is called directly with a parsed reply holding two entries. Only the entry with
        // both coordinates gets a marker, so an empty latitude skips that station without stopping
        // the others.
        assertEquals(1, map(activity).getOverlays().size());
    }

    @Test
    public void leavingStopsLocatingAndDropsTheStationsReply() throws Exception {
        locateAt(39.9120, 116.4180);
        for (Class<? extends Activity> screen : Arrays.asList(NearbyGasStationActivity.class, NearbyParkActivity.class)) {
            // Each screen runs its whole lifecycle at once. After idling, its map must hold no
            // location data, so locating stopped with the screen.
            Activity left = Robolectric.buildActivity(screen).create().start().resume().pause().stop().destroy().get();
            TestSupport.idleFor(100);
            assertNull(map(left).getLocationData());
        }
        ActivityController<NearbyGasStationActivity> c = Robolectric.buildActivity(NearbyGasStationActivity.class).setup();
        // Location data on the map shows that the fix was handled, which is when the station
        // request goes out.
        TestSupport.idleUntil(() -> map(c.get()).getLocationData() != null);  // located, stations asked for
        // crashIn returns whatever its block threw, or null. The screen is destroyed with the
        // request pending, and the wait for the progress dialog lets the late reply be handled
        // inside the block.
        assertNull(TestSupport.crashIn(() -> {
            c.pause().stop().destroy();
            TestSupport.idleUntil(() -> !ProgressDialogManager.getInstance().isShowing());
        }));
    }

    @Test
    public void noLocationOffersRetryWhichLocatesAgain() throws Exception {
        locateAt(null, null);
        NearbyGasStationActivity activity = Robolectric.buildActivity(NearbyGasStationActivity.class).setup().get();
        TestSupport.idleFor(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Without a fix, the screen shows the dialog and no progress indicator.
        assertFalse(ProgressDialogManager.getInstance().isShowing());

        // The position set before the retry click is what the second attempt finds, so the map
        // centres there.
        locateAt(39.9185, 116.4110);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BaiduMap map = map(activity);
        TestSupport.idleUntil(() -> !map.getOverlays().isEmpty());
        assertEquals(39.9185, map.getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void parkingScreenCentresOnTheUserAndAsksForCarParks() throws Exception {
        locateAt(39.9111, 116.4171);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbyParkActivity.class);
        NearbyParkActivity activity = Robolectric.buildActivity(NearbyParkActivity.class, intent).setup().get();
        // Both screens use car_service, so the wait is for a query with the parking mod. The next
        // wait lets the reply finish before checking.
        TestSupport.idleUntil(() -> backend.lastCarService() != null && "dingchechang".equals(backend.lastCarService().get("mod")));
        TestSupport.idleUntil(() -> !ProgressDialogManager.getInstance().isShowing());

        Map<String, String> query = backend.lastCarService();
        // Car parks are queried within 10000 m, with the user's coordinates sent as lat and lon.
        assertEquals("10000", query.get("r"));
        assertEquals(39.9111, Double.parseDouble(query.get("lat")), 1e-9);
        assertEquals(116.4171, Double.parseDouble(query.get("lon")), 1e-9);
        BaiduMap map = map(activity);
        assertEquals(39.9111, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(116.4171, map.getMapStatus().target.longitude, 1e-9);
        assertEquals(18f, map.getMapStatus().zoom, 0);
        assertTrue(map.isMyLocationEnabled());
    }
}
