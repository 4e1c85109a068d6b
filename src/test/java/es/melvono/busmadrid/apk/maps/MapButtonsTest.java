package es.melvono.busmadrid.apk.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.Services;
import es.melvono.busmadrid.apk.activity.maps.MapsActivity;

/**
 * Covers the map buttons and the location paths of the stops map.
 */
@RunWith(RobolectricTestRunner.class)
public class MapButtonsTest {

    @Test
    public void buttonsNeedTheMapAndAnUnavailableLocationShowsItsMessage() {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // The buttons as onMapReady binds them; with no map ready, zoom and location do nothing.
        maps.setMapButtons();
        assertEquals(View.VISIBLE, maps.findViewById(R.id.map_button_container).getVisibility());
        maps.findViewById(R.id.zoom_in_button).performClick();
        maps.findViewById(R.id.zoom_out_button).performClick();
        // Clicking the location buttons with no map ready must neither fail nor show a message.
        maps.locationBtn.performClick();
        maps.locationNoGPSBtn.performClick();
        Services.waitFor(() -> true);
        assertNull(BiciMadMapTest.snackbar(maps));

        // Map setup without the permission asks for it and fetches nothing.
        maps.settingMapForMap();
        // The first permission requested is fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(maps).getLastRequestedPermission().requestedPermissions[0]);
        Services.waitFor(() -> true);
        assertNull(BiciMadMapTest.snackbar(maps));

        // With the permission, the last location fails here (no Play services): the no-location message.
        shadowOf(maps.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        maps.settingMapForMap();
        // The location failure arrives asynchronously, so wait for the snackbar.
        Services.waitFor(() -> BiciMadMapTest.snackbar(maps) != null);
        assertEquals(maps.getString(R.string.maps_not_location), BiciMadMapTest.snackbar(maps));
    }
}
