/*
 * Starts MainActivity under Robolectric and checks that its favourites fragment exists. It then
 * selects each listed menu item in turn, takes the activity that item started, and builds and sets
 * that activity up.
 */
package es.melvono.busmadrid.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import es.melvono.busmadrid.apk.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAtMainActivityAndEachMenuScreenOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.favoriteFragment);
        int[] items = {R.id.action_lines_emt, R.id.action_lines_interurban, R.id.action_lines_metro, R.id.action_lines_cercanias,
                R.id.action_stops_map, R.id.action_bicimad, R.id.action_card, R.id.action_incidents, R.id.action_line_plans,
                R.id.action_settings, R.id.action_about, R.id.action_privacy};
        for (int item : items) {
            main.onOptionsItemSelected(new RoboMenuItem(item));
            // Taking the next started intent removes it, so each pass sees only its own item's
            // intent; a null intent fails the test.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(next);
            Class<?> screen;
            try {
                // The screen class is found from the intent's component name.
                screen = Class.forName(next.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            // Setting the screen up runs its creation; any exception it throws fails the test.
            Robolectric.buildActivity((Class<android.app.Activity>) screen, next).setup();
        }
    }
}
