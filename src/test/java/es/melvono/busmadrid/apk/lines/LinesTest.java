/*
 * Drives the line screens through Robolectric: the list of lines for each transport mode, the
 * stops of a line per direction tab, the route map and the timetable page. Each test starts a real
 * activity from an Intent, takes the next started Intent from a shadow to build the following
 * screen, and blocks on Services.waitFor until a list or data field that fills asynchronously is
 * set. The helpers lineList, row and lineStops share this pattern; row binds an adapter row
 * directly, so a row can be read or clicked without waiting for the list to lay itself out.
 */
package es.melvono.busmadrid.apk.lines;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.Services;
import es.melvono.busmadrid.apk.activity.MainActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.LineActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.LineStopActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.LineStopMapActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.LineStopScheduleActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.StopArrivalActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.LineListFragment;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.LineStopScheduleFragment;
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.database.DatabaseHelper;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.model.LineStop;

/** Issue 7: the lines of each mode, a line's stops, its map and its timetable. */
@RunWith(RobolectricTestRunner.class)
public class LinesTest {

    @Test
    public void linesOfEachModeFromTheMainMenu() {
        // setup() runs the activity through create, start, resume and visible, so its options menu
        // is ready before items are selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The three arrays are parallel: index i pairs a menu item with its expected first line
        // number and row count, e.g. i = 2 expects 4 metro lines with "ML1" first.
        int[] items = {R.id.action_lines_emt, R.id.action_lines_interurban, R.id.action_lines_metro, R.id.action_lines_cercanias};
        String[] first = {"5", "151", "ML1", "C2"};
        int[] counts = {3, 2, 4, 2};
        for (int i = 0; i < items.length; i++) {
            // Each selection starts a LineActivity; getNextStartedActivity consumes that Intent,
            // so the next pass of the loop sees only its own.
            main.onOptionsItemSelected(new RoboMenuItem(items[i]));
            RecyclerView list = lineList(shadowOf(main).getNextStartedActivity());
            assertEquals(counts[i], list.getAdapter().getItemCount());
            // Row 0 is bound through row(), so this reads the number the adapter writes into a
            // fresh holder.
            assertEquals(first[i], ((TextView) row(list, 0).findViewById(R.id.item_number)).getText().toString());
        }
    }

    @Test
    public void lineStopsInEachDirectionAndATapOpensArrivals() {
        // Only the mode extra is given; the test then takes a line from the resulting list instead
        // of naming one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineActivity.class)
                .putExtra("paramLineMode", Constants.LINE_MODE_CERCANIAS);
        // Row 1 of the list is clicked; the started Intent is read from the application's shadow
        // because the LineActivity built inside lineList is not kept by this test.
        row(lineList(intent), 1).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LineStopActivity activity = Robolectric.buildActivity(LineStopActivity.class, next).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The tab titles are expected to be the two ends of the line, one per direction.
        assertEquals("Aranjuez", tabs.getTabAt(0).getText());
        assertEquals("El Escorial", tabs.getTabAt(1).getText());
        // The fragment loads its stops asynchronously, so data stays null until that load
        // finishes.
        Services.waitFor(() -> activity.fragment.data != null);
        assertEquals("Aranjuez", activity.fragment.data.get(0).denominacion);
        // Selecting the second tab is expected to move the fragment to route 2 and load that
        // direction, whose first stop is the other end.
        tabs.getTabAt(1).select();
        Services.waitFor(() -> activity.fragment.data != null);
        assertEquals(2, activity.fragment.route);
        assertEquals("El Escorial", activity.fragment.data.get(0).denominacion);
        // Clicking the first stop of route 2 must open arrivals for that stop, carried as a
        // serialized LineStop under paramLineStop.
        row(activity.fragment.list, 0).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StopArrivalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5_30", ((LineStop) next.getSerializableExtra("paramLineStop")).idfestacion);
    }

    @Test
    public void lineRouteOnAMap() {
        // lineStops returns with the first direction already loaded, so the map action has stops
        // to pass on.
        LineStopActivity activity = lineStops(Constants.LINE_MODE_BUS_EMT, "27");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_map));
        Intent next = shadowOf(activity).getNextStartedActivity();
        LineStopMapActivity map = Robolectric.buildActivity(LineStopMapActivity.class, next).setup().get();
        // The map is expected to hold one marker and one route point per stop, six for this line.
        assertEquals(6, map.stopMarkers.size());
        assertEquals(6, map.route.getPoints().size());
        assertEquals("Glorieta de Embajadores", map.stopMarkers.get(0).getTitle());
        // A 1e-9 delta requires the stored coordinate exactly.
        assertEquals(40.4047, map.stopMarkers.get(0).getPosition().latitude, 1e-9);
        assertEquals(-3.689, map.route.getPoints().get(5).longitude, 1e-9);
    }

    @Test
    public void lineTimetableFromTheFirstStop() {
        // Each case is {mode, line short description, expected file}; the mode string is parsed to
        // an int for lineStops, e.g. mode 5 with C3 expects 5C3H1.pdf and mode 8 with 151 expects
        // 151H1.pdf.
        String[][] cases = {{"5", "C3", "5C3H1.pdf"}, {"8", "151", "151H1.pdf"}};
        for (String[] c : cases) {
            LineStopActivity activity = lineStops(Integer.parseInt(c[0]), c[1]);
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_schedule));
            Intent next = shadowOf(activity).getNextStartedActivity();
            ActivityController<LineStopScheduleActivity> schedule = Robolectric.buildActivity(LineStopScheduleActivity.class, next).setup();
            // The timetable is expected to load through an embedded document viewer that wraps the
            // address of the schedule file.
            String url = "https://docs.google.com/gview?embedded=true&url=https://www.crtm.es/datos_lineas/horarios/" + c[2];
            assertEquals(url, shadowOf(schedule(schedule.get()).webview).getLastLoadedUrl());
            // A recreated screen loads it again; a line with no stops shows the empty state.
            assertEquals(url, shadowOf(schedule(schedule.recreate().get()).webview).getLastLoadedUrl());
            // The same Intent is reused with an empty stops extra, so the third screen has no
            // first stop to take a timetable from.
            next.putExtra("paramLineStopStops", new ArrayList<LineStop>());
            LineStopScheduleFragment none = schedule(Robolectric.buildActivity(LineStopScheduleActivity.class, next).setup().get());
            // Empty state visible and progress bar gone means the screen settled on the empty
            // state with no load in progress.
            assertEquals(View.VISIBLE, none.viewEmptyState.getVisibility());
            assertEquals(View.GONE, none.progressBarLoading.getVisibility());
        }
    }

    /**
     * Casts whatever fragment fills fragment_container; a ClassCastException here means the
     * activity hosts some other fragment.
     */
    private static LineStopScheduleFragment schedule(FragmentActivity activity) {
        return (LineStopScheduleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens a LineActivity from its intent and waits for its list. */
    private static RecyclerView lineList(Intent intent) {
        LineActivity activity = Robolectric.buildActivity(LineActivity.class, intent).setup().get();
        LineListFragment fragment = (LineListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // A non-null adapter is taken as the sign that the lines have loaded.
        Services.waitFor(() -> fragment.list.getAdapter() != null);
        return fragment.list;
    }

    /** A bound row of a list, as the list would show it. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates a holder of the row's own view type and binds the position into it, the same two
        // calls a list makes when it shows that row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A line's stops screen, opened as NavigationHelper opens it, with its first direction loaded. */
    private static LineStopActivity lineStops(int mode, String shortDescription) {
        // line stays null if no line matches; with several matches the last one wins, since each
        // match overwrites the variable.
        Line line = null;
        for (Line l : DatabaseHelper.getBusLines(RuntimeEnvironment.getApplication(), mode, null)) {
            if (l.shortDescription.equals(shortDescription)) {
                line = l;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineStopActivity.class).putExtra("paramLine", line);
        LineStopActivity activity = Robolectric.buildActivity(LineStopActivity.class, intent).setup().get();
        // Returns only once data is non-null, that is after the first direction has loaded.
        Services.waitFor(() -> activity.fragment.data != null);
        return activity;
    }
}
