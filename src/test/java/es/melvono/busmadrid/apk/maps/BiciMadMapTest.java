/*
 * Exercises the bike-share map screen: reloading stations from the refresh action and from the
 * filter switch, parsing station JSON, and the colours of a station's info window. The first test
 * points the data layer at Services' replacement server, starts the map from the main menu, and
 * treats the progress bar going back to INVISIBLE as the end of each load; it then calls
 * DataEngine directly to see the station list such a load returns. The parser test feeds
 * hand-built JSON, and the info-window test fills markerHashTable with a station stored under a
 * fake marker's id.
 */
package es.melvono.busmadrid.apk.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.Services;
import es.melvono.busmadrid.apk.activity.MainActivity;
import es.melvono.busmadrid.apk.activity.bicimad.BiciMadMapActivity;
import es.melvono.busmadrid.apk.engine.DataEngine;
import es.melvono.busmadrid.apk.helper.JSONUtils;
import es.melvono.busmadrid.apk.model.BiciStation;
import es.melvono.busmadrid.apk.service.CallbackObject;

@RunWith(RobolectricTestRunner.class)
public class BiciMadMapTest {

    /**
     * Reads the Snackbar text from the decor view, returning null when no Snackbar is showing; the
     * other map tests reuse it.
     */
    static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void refreshAndSwitchLoadStationsFromTheOpenApiAndEndInTheNoMapMessage() {
        // Called before any activity is built, so the screen's requests go to the replacement
        // server.
        Services.useReplacementServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_bicimad));
        ActivityController<BiciMadMapActivity> controller = Robolectric.buildActivity(BiciMadMapActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        BiciMadMapActivity bici = controller.get();

        bici.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        // The refresh makes the progress bar VISIBLE at once, before the load ends.
        assertEquals(View.VISIBLE, bici.progressBarLoading.getVisibility());
        Services.waitFor(() -> bici.progressBarLoading.getVisibility() == View.INVISIBLE);
        // Once the load has ended, the expected Snackbar is the no-data text.
        assertEquals(bici.getString(R.string.list_text_no_data), snackbar(bici));

        // One click leaves filterOn false, relabels the switch for finding bases and starts
        // another load, shown by the progress bar.
        bici.item_filter.performClick();
        assertFalse(bici.filterOn);
        assertEquals(bici.getString(R.string.bicimad_filter_label_find_bases), bici.item_filter.getText().toString());
        assertEquals(View.VISIBLE, bici.progressBarLoading.getVisibility());
        Services.waitFor(() -> bici.progressBarLoading.getVisibility() == View.INVISIBLE);

        // A recreated screen reloads from the switch too.
        BiciMadMapActivity recreated = controller.recreate().get();
        // The click goes to the new instance's views; the old activity's fields belong to the
        // destroyed screen.
        recreated.item_filter.performClick();
        assertEquals(View.VISIBLE, recreated.progressBarLoading.getVisibility());
        Services.waitFor(() -> recreated.progressBarLoading.getVisibility() == View.INVISIBLE);

        // What the screen received: the stations after the login, with bikes and free docks.
        List<Object> result = new ArrayList<>();
        // A direct request to the same source; the callback list collects either the station list
        // or the string "failure".
        DataEngine.getInstance().getGetStationBiciMadOpenApi(new CallbackObject() {
            public void onSuccess(Object object) { result.add(object); }
            public void onFailure(Object object) { result.add("failure"); }
        });
        // If the request failed, result.get(0) is that string and the cast below throws
        // ClassCastException, failing the test.
        Services.waitFor(() -> !result.isEmpty());
        List<BiciStation> stations = (List<BiciStation>) result.get(0);
        assertEquals(5, stations.size());
        BiciStation sol = stations.get(0);
        assertEquals("1a", sol.number);
        assertEquals("Puerta del Sol A", sol.name);
        assertEquals(40.4170, sol.geometry.geometry_y, 1e-9);
        // Every station must satisfy total_bases = dock_bikes + free_bases, e.g. 24 = 20 + 4.
        for (BiciStation station : stations) {
            assertEquals(station.total_bases, station.dock_bikes + station.free_bases);
        }
    }

    @Test
    public void stationsParserReadsTheOpenApiForm() throws Exception {
        // The array holds one full station, a bare string and an object with only an id; the
        // expected size of 2 shows the string is skipped while the sparse object is kept.
        List<BiciStation> stations = JSONUtils.parserStationBiciMadOpenApi(new JSONObject("{\"data\":["
                + "{\"id\":7,\"name\":\"Callao\",\"light\":2,\"number\":\"3\",\"address\":\"Plaza del Callao\",\"total_bases\":24,"
                + "\"dock_bikes\":20,\"free_bases\":4,\"geometry\":{\"coordinates\":[-3.7058,40.4199]}},"
                + "\"not a station\",{\"id\":8}]}"));
        assertEquals(2, stations.size());
        BiciStation callao = stations.get(0);
        assertEquals(7, callao.id);
        assertEquals(2, callao.light);
        assertEquals(20, callao.dock_bikes);
        assertEquals(4, callao.free_bases);
        assertEquals(24, callao.total_bases);
        assertEquals("Plaza del Callao", callao.address);
        // GeoJSON order: longitude first.
        assertEquals(-3.7058, callao.geometry.geometry_x, 1e-9);
        assertEquals(40.4199, callao.geometry.geometry_y, 1e-9);
        // The sparse entry has no geometry object, and the parser leaves the field null.
        assertNull(stations.get(1).geometry);
        // An empty data array and a null object both give an empty list rather than null.
        assertEquals(0, JSONUtils.parserStationBiciMadOpenApi(new JSONObject("{\"code\":\"80\",\"data\":[]}")).size());
        assertEquals(0, JSONUtils.parserStationBiciMadOpenApi(null).size());
    }

    @Test
    public void infoWindowColoursFollowLightAndFilter() {
        BiciMadMapActivity bici = Robolectric.buildActivity(BiciMadMapActivity.class).setup().get();
        // Marker needs a delegate: a dynamic proxy answers each call with null, and getId is
        // overridden so the adapter can find the station stored under "m0".
        Marker marker = new Marker((zzah) Proxy.newProxyInstance(zzah.class.getClassLoader(), new Class[]{zzah.class}, (p, m, a) -> null)) {
            @Override
            public String getId() {
                return "m0";
            }
        };
        // Before any station is stored under "m0", the adapter returns null for this marker.
        assertNull(bici.getInfoWindowAdapter().getInfoContents(marker));
        BiciStation station = new BiciStation();
        station.number = "1a";
        station.name = "Puerta del Sol A";
        station.dock_bikes = 7;
        station.free_bases = 17;
        bici.markerHashTable.put("m0", station);
        int red = bici.getColor(R.color.bicimad_red), yellow = bici.getColor(R.color.bicimad_yellow), green = bici.getColor(R.color.bicimad_green);
        // light 0, 1, 2: colour when looking for bikes (filter on), then when looking for docks.
        int[][] expected = {{red, green}, {yellow, yellow}, {green, red}};
        for (int light = 0; light < 3; light++) {
            for (int f = 0; f < 2; f++) {
                station.light = light;
                // The adapter is asked again after each change, so it must read light and filterOn
                // at call time.
                bici.filterOn = f == 0;
                View view = bici.getInfoWindowAdapter().getInfoContents(marker);
                TextView bikes = view.findViewById(R.id.item_num_bikes), docks = view.findViewById(R.id.item_num_places);
                // Both counts take the same colour; only light and filterOn change between rounds,
                // so the texts stay 7, 17 and the joined number and name.
                assertEquals(expected[light][f], bikes.getCurrentTextColor());
                assertEquals(expected[light][f], docks.getCurrentTextColor());
                assertEquals("7", bikes.getText().toString());
                assertEquals("17", docks.getText().toString());
                assertEquals("1a - Puerta del Sol A", ((TextView) view.findViewById(R.id.item_name)).getText().toString());
            }
        }
    }
}
