/*
 * Tests the nearby-doctor list, the place picker that reloads it, and keyword search around a
 * point, all against the test server's doctor records. Location permissions are granted before
 * each test. Geocoder is shadowed by DeviceGeocoder, whose static found list answers every lookup,
 * so a test sets it before launching a screen that geocodes. The list screen starts from the GPS
 * provider's last known fix, or from the address picked in AddressSearchActivity, which it starts
 * with request code 64. SearchActivity gets its point as "lat" and "lon" string extras. Rows are
 * awaited through each adapter's item count.
 */
package com.torletia.mry.activity.HomePage;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torletia.mry.R;
import com.torletia.mry.ServerTest;
import com.torletia.mry.base.CommonAdapter;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.AppServer;

import static com.torletia.mry.fragment.HomeFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = DoctorNearbyTest.DeviceGeocoder.class)
public class DoctorNearbyTest extends ServerTest {

    /** The device's geocoder: every lookup finds the addresses that the test gives. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so every Geocoder sees it and it keeps whatever value a test last assigned.
         */
        static List<Address> found = new ArrayList<>();

        @Implementation
        protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
            // Answers at once through the listener, whatever the coordinates and max count.
            listener.onGeocode(found);
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            // A name lookup gets the same list, so the typed text does not change what is found.
            listener.onGeocode(found);
        }
    }

    private Application app;

    @Before
    public void locationAllowed() {
        app = RuntimeEnvironment.getApplication();
        // Granted to the application through its shadow, so screens that check location permission
        // can go on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static Address address(String city, String line, double lat, double lon) {
        // Only locality, the first address line and coordinates are set here; a test needing more
        // fields adds them on the returned address.
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setAddressLine(0, line);
        address.setLatitude(lat);
        address.setLongitude(lon);
        return address;
    }

    static void waitForRows(final CommonAdapter<?> adapter, final int count) throws Exception {
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact equality, so a load that yields more rows than expected keeps waiting
                // rather than passing.
                return adapter.getItemCount() == count;
            }
        });
    }

    @Test
    public void nearbyDoctorsOfTheFixNearestFirstAndPaged() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.274084);
        fix.setLongitude(120.155070);
        fix.setTime(System.currentTimeMillis());
        // Sets the GPS provider's last known location, so the list is measured from this point.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address here = address("杭州市", "", 30.274084, 120.155070);
        here.setSubLocality("西湖区");
        here.setThoroughfare("文三路");
        here.setSubThoroughfare("90号");
        // The reverse lookup of the fix yields this address: the title joins sub-locality,
        // thoroughfare and sub-thoroughfare into 西湖区文三路90号, and the menu shows the locality 杭州市.
        DeviceGeocoder.found = Arrays.asList(here);

        DoctorNearbyActivity activity = launch(DoctorNearbyActivity.class);
        // The first page holds 10 rows; onLoadMore adds one more, 11 in all.
        waitForRows(activity.mAdapter, 10);
        assertEquals("西湖区文三路90号", activity.mTitle.getText().toString());
        assertEquals("杭州市", activity.mMenuText.getText().toString());
        List<String> names = texts(activity.mRecyclerView, R.id._name);
        assertEquals(Arrays.asList("张建国", "刘晓红", "赵明"), names.subList(0, 3));
        // Distances show with two decimals and a km suffix; the nearest doctor is 0.48 km from the
        // fix.
        assertEquals("0.48 km", texts(activity.mRecyclerView, R.id._distance).get(0));
        assertEquals("高血压、冠心病、心律失常、心脏康复", texts(activity.mRecyclerView, R.id._field).get(0));

        activity.onLoadMore();
        waitForRows(activity.mAdapter, 11);
        assertEquals("蒋涛", activity.mAdapter.getDataList().get(10).getRealname());
        // The model keeps the raw distance, 7.21, compared with zero tolerance.
        assertEquals(7.21, activity.mAdapter.getDataList().get(10).getDistance(), 0);
    }

    @Test
    public void searchWithoutAPlaceAsksForOne() throws Exception {
        DoctorNearbyActivity activity = launch(DoctorNearbyActivity.class);
        click(activity.findViewById(R.id.searchView));
        // No fix was set in this test, so the list has no place and the search button only toasts.
        assertEquals("获取位置信息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPlaceReloadsTheList() throws Exception {
        DoctorNearbyActivity nearby = launch(DoctorNearbyActivity.class);
        click(nearby.findViewById(R.id.actionBarTitle));
        ShadowActivity.IntentForResult pick = shadowOf(nearby).getNextStartedActivityForResult();
        // 64 is the request code under which the list screen expects the picked place back.
        assertEquals(64, pick.requestCode);

        DeviceGeocoder.found = Arrays.asList(address("北京市", "天安门广场", 39.908823, 116.397470));
        // The picker is launched with the very intent the list screen started, so it sees the same
        // extras.
        AddressSearchActivity search = launch(AddressSearchActivity.class, pick.intent);
        ((EditText) search.findViewById(R.id._text)).setText("天安门");
        click(search.findViewById(R.id.actionBarMenuText));
        // DeviceGeocoder answers any name with the found list, so the typed 天安门 yields exactly the
        // one Beijing address.
        waitForRows(search.mAdapter, 1);
        click(search.mRecyclerView.getChildAt(0));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // Delivers the picker's result to the list screen as the answer to its request, which
        // reloads the list around 39.908823, 116.397470.
        shadowOf(nearby).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        waitForRows(nearby.mAdapter, 2);
        assertEquals("天安门广场", nearby.mTitle.getText().toString());
        assertEquals("北京市", nearby.mMenuText.getText().toString());
        assertEquals(Arrays.asList("李慧", "杨帆"), texts(nearby.mRecyclerView, R.id._name));
        assertEquals(Arrays.asList("1.13 km", "1.17 km"), texts(nearby.mRecyclerView, R.id._distance));

        click(nearby.findViewById(R.id.searchView));
        Intent next = shadowOf(nearby).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // The search screen gets the picked place's latitude, not the first screen's, as a string
        // extra.
        assertEquals("39.908823", next.getStringExtra("lat"));
    }

    @Test
    public void emptyAddressIsNotSearched() throws Exception {
        AddressSearchActivity search = launch(AddressSearchActivity.class);
        click(search.findViewById(R.id.actionBarMenuText));
        // Nothing was typed, so the search is refused with a toast.
        assertEquals("内容为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchNearbyByKeyword() throws Exception {
        Intent intent = new Intent(app, SearchActivity.class).putExtra("lat", "30.274084").putExtra("lon", "120.155070");
        SearchActivity search = launch(SearchActivity.class, intent);
        search.mSearchView.setText("儿科");
        // Setting the text alone starts the search; two doctors match, nearest first at 1.39 km,
        // then 3.22 km.
        waitForRows(search.mAdapter, 2);
        assertEquals(Arrays.asList("赵明", "孙悦"), texts(search.mRecyclerView, R.id._name));
        assertEquals(Arrays.asList("1.39 km", "3.22 km"), texts(search.mRecyclerView, R.id._distance));
    }

    @Test
    public void aSkillWithAStrayBraceIsListedAsItIs() throws Exception {
        JsonObject doctor = AppServer.find(server.list("doctors"), "id", "106");
        // Changes the shared server record for doctor 106 in place; the finally block puts the
        // plain value back for other tests.
        doctor.addProperty("skill", "儿童保健}");
        try {
            Intent intent = new Intent(app, SearchActivity.class).putExtra("lat", "30.274084").putExtra("lon", "120.155070");
            SearchActivity search = launch(SearchActivity.class, intent);
            search.mSearchView.setText("儿科");
            waitForRows(search.mAdapter, 2);
            // The skill text appears in the second row's field exactly as stored, brace included.
            assertEquals("儿童保健}", texts(search.mRecyclerView, R.id._field).get(1));
        } finally {
            doctor.addProperty("skill", "儿童保健");
        }
    }
}
