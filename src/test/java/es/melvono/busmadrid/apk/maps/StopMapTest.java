/*
 * Checks that the map action on a stop's arrivals screen opens the single-stop map for that stop,
 * with its header and favourite item. The stop is read from the bundled database by id, arrivals
 * are opened through NavigationHelper, and each following screen is built from the Intent the
 * previous one started; useReplacementServer sends the screens' network calls to the replacement
 * server.
 */
package es.melvono.busmadrid.apk.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Collections;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.Services;
import es.melvono.busmadrid.apk.activity.MainActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.StopArrivalActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.StopMapActivity;
import es.melvono.busmadrid.apk.database.DatabaseHelper;
import es.melvono.busmadrid.apk.helper.NavigationHelper;
import es.melvono.busmadrid.apk.model.Stop;

@RunWith(RobolectricTestRunner.class)
public class StopMapTest {

    @Test
    public void stopMapOpensFromArrivalsWithTheStopHeaderAndFavouriteItem() {
        Services.useReplacementServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a single id the query yields one stop, taken at index 0; an id not in the database
        // would make get(0) throw.
        Stop stop = DatabaseHelper.getAllLineStops(main, null, Collections.singletonList("6_72")).get(0);
        // The arrivals screen is started from main, so its Intent is read from main's shadow.
        NavigationHelper.launchStopArrivalsActivity(main, null, stop);
        StopArrivalActivity arrivals = Robolectric.buildActivity(StopArrivalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        arrivals.onOptionsItemSelected(new RoboMenuItem(R.id.action_map));
        Intent next = shadowOf(arrivals).getNextStartedActivity();
        assertEquals(StopMapActivity.class.getName(), next.getComponent().getClassName());
        StopMapActivity map = Robolectric.buildActivity(StopMapActivity.class, next).setup().get();
        Services.waitFor(() -> true);

        assertEquals("6_72", map.stop.idestacion);
        // The header is expected to show the stop's name and its code "72", the part of "6_72"
        // after the mode.
        View header = map.findViewById(R.id.stop_description);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("Plaza de Cibeles", ((TextView) header.findViewById(R.id.item_name)).getText().toString());
        assertEquals("72", ((TextView) header.findViewById(R.id.item_number)).getText().toString());

        // The item is read from the Toolbar's menu; for a stop not yet saved its title is the add
        // text.
        MenuItem favourite = ((Toolbar) map.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favoritestop);
        assertNotNull(favourite);
        assertTrue(favourite.isVisible());
        assertEquals(map.getString(R.string.action_favoritestop_add), favourite.getTitle().toString());
    }
}
