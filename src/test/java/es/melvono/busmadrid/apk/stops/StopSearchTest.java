/*
 * Checks stop and line search from MainActivity under Robolectric. It covers what a search intent
 * lists, what tapping a result starts, the fallback for an unknown stop number, the saved recent
 * queries, and how DatabaseHelper chooses between code search and name search. search builds
 * MainActivity from an ACTION_SEARCH intent, stops waits until StopFragment has data, and row lays
 * a RecyclerView out so a row's view exists to click. StopArrivalTest uses row as well.
 */
package es.melvono.busmadrid.apk.stops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.Services;
import es.melvono.busmadrid.apk.activity.MainActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.LineStopActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.StopArrivalActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.LineListFragment;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.StopFragment;
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.database.DatabaseHelper;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.model.SearcherSuggestionProvider;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.viewHolder.ViewHolderStopBase;

@RunWith(RobolectricTestRunner.class)
public class StopSearchTest {

    static MainActivity search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        // The query travels in SearchManager.QUERY, the extra the platform's search sends.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static StopFragment stops(MainActivity main) {
        StopFragment stops = (StopFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // data stays null until the search finishes. An empty list means the search found nothing.
        Services.waitFor(() -> stops.data != null);
        return stops;
    }

    /** Lays the list out and returns the view of one row. */
    static View row(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 480 by 4000 px so its rows get created. A
        // position whose row falls below that height has no holder, and this throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void searchStopByCodeAndNameOpensArrivalsAndKeepsTheQuery() {
        MainActivity main = search("72");
        StopFragment stops = stops(main);
        // Searching "72" as a number finds stop 6_72 first.
        assertEquals("6_72", stops.data.get(0).idestacion);
        // A row that showed a stop without number, name or lines shows them for the next stop bound to it.
        ViewHolderStopBase holder = (ViewHolderStopBase) stops.list.getChildViewHolder(row(stops.list, 0));
        // Empty strings for every text field make the holder hide those views, which rebinding the
        // real stop must then undo.
        ViewHolderStopBase.onBindViewHolder(holder, 6, "", "", "", "", "", "", true);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) stops.list.getAdapter()).onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.item_number.getVisibility());
        assertEquals(View.VISIBLE, holder.item_name.getVisibility());
        assertEquals(View.VISIBLE, holder.item_lines.getVisibility());
        row(stops.list, 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(StopArrivalActivity.class.getName(), next.getComponent().getClassName());
        // Only idestacion is checked, since the stop travels in the intent as a Serializable.
        assertEquals("6_72", ((Stop) next.getSerializableExtra("paramStop")).idestacion);

        // A name search for "Sol" lists three stops, the same count as the database check in
        // searchByCodeOrByName.
        assertEquals(3, stops(search("Sol")).list.getAdapter().getItemCount());

        // The suggestion provider serves the saved queries, and the empty selection argument asks
        // for all of them.
        Uri uri = Uri.parse("content://" + SearcherSuggestionProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
        List<String> saved = new ArrayList<>();
        // The query is repeated until both searches are saved, since saving is not awaited by
        // search. The most recent comes first, hence Sol before 72.
        Services.waitFor(() -> {
            saved.clear();
            // try-with-resources closes each cursor, because this query may run many times while
            // waiting.
            try (Cursor cursor = main.getContentResolver().query(uri, null, null, new String[]{""}, null)) {
                while (cursor.moveToNext()) {
                    saved.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)));
                }
            }
            return saved.size() == 2;
        });
        assertEquals("[Sol, 72]", saved.toString());
    }

    @Test
    public void searchLineByNumberOpensItsStops() {
        MainActivity main = search("27");
        // Line results sit in their own fragment container, apart from the stop list.
        LineListFragment lines = (LineListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container_lines);
        Services.waitFor(() -> lines.list.getAdapter() != null);
        row(lines.list, 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The line code is compared in full, including its underscores.
        assertEquals("6__27___", ((Line) next.getSerializableExtra("paramLine")).codLine);
        LineStopActivity lineStops = Robolectric.buildActivity(LineStopActivity.class, next).setup().get();
        Services.waitFor(() -> lineStops.fragment.data != null);
        assertEquals("6_1386", lineStops.fragment.data.get(0).idfestacion);
    }

    @Test
    public void unknownStopNumberOpensArrivalsForThatCode() {
        // Needed because the arrivals screen opened below for the unknown code makes a request.
        Services.useReplacementServer();
        MainActivity main = search("9999");
        StopFragment stops = stops(main);
        assertTrue(stops.data.isEmpty());
        // The link to look the code up anyway appears for a number with no match. For the text
        // "Zzz" below it stays INVISIBLE.
        View link = stops.viewEmptyState.findViewById(R.id.no_data_text_link_query);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Stop stop = (Stop) next.getSerializableExtra("paramStop");
        // The stop is built from the query, not the database: mode 6, the typed code, and the
        // not-found id.
        assertEquals(6, stop.modo);
        assertEquals("9999", stop.codigoempresa);
        assertEquals(Constants.ID_STATION_NOT_FOUND, stop.idestacion);
        StopArrivalActivity arrivals = Robolectric.buildActivity(StopArrivalActivity.class, next).setup().get();
        assertEquals("9999", ((TextView) arrivals.findViewById(R.id.item_number)).getText().toString());
        // A stop not in the database cannot be made a favourite, so that menu item is hidden.
        assertFalse(((Toolbar) arrivals.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favoritestop).isVisible());
        assertEquals(View.INVISIBLE, stops(search("Zzz")).viewEmptyState.findViewById(R.id.no_data_text_link_query).getVisibility());
    }

    /** Rule: a number searches stop codes by prefix (EMT and interurban only), any other text searches names. */
    @Test
    public void searchByCodeOrByName() {
        List<String> ids = new ArrayList<>();
        // As a prefix, "1" matches 6_1, 6_1386 and 8_15834, but no stop of mode 4 or 5.
        for (Stop stop : DatabaseHelper.getAllLineStops(RuntimeEnvironment.getApplication(), "1", null)) {
            assertTrue(stop.modo == 6 || stop.modo == 8);
            ids.add(stop.idestacion);
        }
        assertTrue(ids.contains("6_1") && ids.contains("6_1386") && ids.contains("8_15834"));
        assertFalse(ids.contains("4_1") || ids.contains("5_17"));
        // A full code returns that stop first.
        assertEquals("8_15834", DatabaseHelper.getAllLineStops(RuntimeEnvironment.getApplication(), "15834", null).get(0).idestacion);
        // Name search ignores case: "sol" finds the same three stops as "Sol".
        List<Stop> byName = DatabaseHelper.getAllLineStops(RuntimeEnvironment.getApplication(), "sol", null);
        assertEquals(3, byName.size());
        assertEquals("Puerta del Sol", byName.get(0).denominacion);
        // A number that matches no code gives an empty list, not null.
        assertTrue(DatabaseHelper.getAllLineStops(RuntimeEnvironment.getApplication(), "4999", null).isEmpty());
    }
}
