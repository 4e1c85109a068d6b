/*
 * Opens the stops map from the main menu and checks that a TaskStop load returns every stop in the
 * bundled database. The test runs its own TaskStop through SystemHelper with a callback that
 * records the stops and forwards them to onStopsLoaded, then compares the count with the stop
 * table opened read-only and checks a few ids and one stop's fields.
 */
package es.melvono.busmadrid.apk.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.Services;
import es.melvono.busmadrid.apk.activity.MainActivity;
import es.melvono.busmadrid.apk.activity.maps.MapsActivity;
import es.melvono.busmadrid.apk.database.DatabaseHelper;
import es.melvono.busmadrid.apk.helper.SystemHelper;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.task.TaskStop;

@RunWith(RobolectricTestRunner.class)
public class StopsMapTest {

    @Test
    public void stopsMapOpensFromTheMenuAndTaskStopDeliversEveryBundledStop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_stops_map));
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // mapFragment is set during setup, before any map is ready.
        assertNotNull(maps.mapFragment);

        // The load readyToLoadData starts once the map is ready: TaskStop(this, this, null) on the pool.
        List<List<Stop>> delivered = new ArrayList<>();
        // The callback records the list and passes it on to onStopsLoaded, which is expected to
        // hide the progress bar.
        SystemHelper.executeAsyncTask(new TaskStop(maps, stops -> {
            delivered.add(stops);
            maps.onStopsLoaded(stops);
        }, null), new String[0]);
        Services.waitFor(() -> !delivered.isEmpty());
        assertEquals(View.INVISIBLE, maps.progressBarLoading.getVisibility());

        List<Stop> stops = delivered.get(0);
        // The row count of the stop table is the expected size, so the delivered count must equal
        // the stored count.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseHelper.DATABASE_FILE.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(DatabaseUtils.queryNumEntries(db, "stop"), stops.size());
        db.close();
        Map<String, Stop> byId = new HashMap<>();
        for (Stop stop : stops) {
            // Every stop must have a geometry; ids go into a map, where a repeated id keeps only
            // the last stop.
            assertNotNull(stop.geometry);
            byId.put(stop.idestacion, stop);
        }
        // Sample ids with different mode prefixes, each of which must have been delivered.
        for (String id : new String[]{"4_18", "5_21", "6_72", "8_15834", "10_1"}) {
            assertTrue(id, byId.containsKey(id));
        }
        Stop cibeles = byId.get("6_72");
        assertEquals(6, cibeles.modo);
        assertEquals("72", cibeles.codigoempresa);
        assertEquals("Plaza de Cibeles", cibeles.denominacion);
        // geometry_x holds the longitude and geometry_y the latitude.
        assertEquals(-3.693, cibeles.geometry.geometry_x, 1e-9);
        assertEquals(40.4193, cibeles.geometry.geometry_y, 1e-9);
    }
}
