/*
 * Tests the incidents list and detail screens and the JSON parser for the open-API incident feed.
 * openList reaches the list the way a user does, through the home menu's incidents action, and
 * returns the fragment that loads and shows the incidents. The list tests pick a Services mode
 * first: with the replacement server the list fills, and with no server it ends in the empty
 * state. The detail-link test builds an RssItem by hand and hands it to the list activity's
 * callback, so it needs no service data. Expected date texts are built with the same dd/MM/yyyy
 * pattern the screens must show.
 */
package es.melvono.busmadrid.apk.incidents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.text.SimpleDateFormat;
import java.util.List;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.Services;
import es.melvono.busmadrid.apk.activity.MainActivity;
import es.melvono.busmadrid.apk.activity.incident.IncidentDetailActivity;
import es.melvono.busmadrid.apk.activity.incident.IncidentListActivity;
import es.melvono.busmadrid.apk.activity.incident.fragment.IncidentListFragment;
import es.melvono.busmadrid.apk.helper.JSONUtils;
import es.melvono.busmadrid.apk.model.RssItem;

@RunWith(RobolectricTestRunner.class)
public class IncidentsTest {
    /**
     * Day pattern used to build the expected date texts, e.g. "05/03/2024".
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd/MM/yyyy");

    private static IncidentListFragment openList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_incidents));
        // The intent that the incidents action started from the home.
        Intent intent = shadowOf(main).getNextStartedActivity();
        IncidentListActivity list = Robolectric.buildActivity(IncidentListActivity.class, intent).setup().get();
        return (IncidentListFragment) list.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheOpenApiIncidentsWithInfoCategoriesHidden() {
        Services.useReplacementServer();
        IncidentListFragment fragment = openList();
        // Waits until row 2 has a view holder, which means the data has loaded and the third row
        // is laid out.
        Services.waitFor(() -> fragment.list.findViewHolderForAdapterPosition(2) != null);
        // Exactly three incidents must remain in the adapter after the load.
        assertEquals(3, fragment.mAdapter.getItemCount());
        RssItem item = fragment.data.get(2);
        View row = fragment.list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(item.title, text(row, R.id.item_title));
        assertTrue(item.title.startsWith("Línea "));
        // The row shows the affected range as "from - to", e.g. "04/03/2024 - 07/03/2024".
        assertEquals(DAY.format(item.rssAfectaDesde) + " - " + DAY.format(item.rssAfectaHasta), text(row, R.id.item_date));
        // The category line is "Categoría: " followed by the item's first category.
        assertEquals("Categoría: " + item.category.get(0), text(row, R.id.item_category));
        assertEquals(View.GONE, fragment.progressBarLoading.getVisibility());
    }

    @Test
    public void tapOpensTheDetail() {
        Services.useReplacementServer();
        IncidentListFragment fragment = openList();
        Services.waitFor(() -> fragment.list.findViewHolderForAdapterPosition(0) != null);
        RssItem item = fragment.data.get(0);
        fragment.list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        ActivityController<IncidentDetailActivity> controller = Robolectric.buildActivity(IncidentDetailActivity.class, intent).setup();
        View view = controller.get().findViewById(R.id.fragment_container);
        assertEquals(item.title, text(view, R.id.incident_detail_title));
        assertEquals(DAY.format(item.rssAfectaDesde) + " - " + DAY.format(item.rssAfectaHasta), text(view, R.id.incident_detail_date));
        assertEquals("Categoría: " + item.category.get(0), text(view, R.id.incident_detail_category));
        String description = text(view, R.id.incident_detail_description);
        assertTrue(description.startsWith("Desvío por obras en la línea "));
        // The detail description must contain no image markup.
        assertFalse(description.contains("<img"));
        // Recreating the detail screen must leave one fragment, so the fragment is not added a
        // second time on restore.
        assertEquals(1, controller.recreate().get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void detailFileActionOpensTheLink() throws Exception {
        Services.useNoServer();
        IncidentListActivity list = (IncidentListActivity) openList().getActivity();
        RssItem item = new RssItem();
        item.title = "Línea 27";
        item.link = "https://www.emtmadrid.es/Noticias/Incidencia1";
        item.pubDate = DAY.parse("05/03/2024");
        // The list activity's callback is called directly with a hand-built item, so the detail
        // opens with no service data.
        list.onListFragmentInteraction(item);
        Intent intent = shadowOf(list).getNextStartedActivity();
        IncidentDetailActivity detail = Robolectric.buildActivity(IncidentDetailActivity.class, intent).setup().get();
        // With no affected range the detail shows the incident's own date.
        assertEquals("05/03/2024", text(detail.findViewById(R.id.fragment_container), R.id.incident_detail_date));
        // With a link set on the item, the file action is visible, and selecting it starts an
        // ACTION_VIEW intent whose data is that link.
        assertTrue(((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_file).isVisible());
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_file));
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(item.link, view.getDataString());
    }

    @Test
    public void failingServiceEndsInTheEmptyState() {
        Services.useNoServer();
        IncidentListFragment fragment = openList();
        // On failure the empty state becomes visible, the list is INVISIBLE rather than GONE, and
        // the progress bar is GONE.
        Services.waitFor(() -> fragment.viewEmptyState.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, fragment.list.getVisibility());
        assertEquals(View.GONE, fragment.progressBarLoading.getVisibility());
    }

    @Test
    public void parserReadsDatesAndCategories() throws Exception {
        // Taken one second back, so a date the parser sets to the current time is surely at or
        // after it.
        long before = System.currentTimeMillis() - 1000;
        // Item A has three readable dates, a category array with an "Info. general" entry and an
        // image in its description. Item B has an empty final date, an unreadable end and a single
        // category given as a plain string.
        List<RssItem> items = JSONUtils.parserIncidentsOpenApi(new JSONObject("{\"data\":[{\"item\":["
                + "{\"title\":\"A\",\"rssfinaldate\":\"05/03/2024 10:00:00\",\"rssAfectaDesde\":\"04/03/2024 08:30:00\","
                + "\"rssAfectaHasta\":\"07/03/2024 23:00:00\",\"category\":[\"Línea 1\",\"Info. general\",\"Línea 2\"],"
                + "\"description\":\"Texto<p><img src=\\\"a.png\\\"/></p>\"},"
                + "{\"title\":\"B\",\"rssfinaldate\":\"\",\"rssAfectaDesde\":\"04/03/2024 08:30:00\",\"rssAfectaHasta\":\"mañana\","
                + "\"category\":\"Línea 3\",\"description\":\"Sin imagen\"}]}]}"));
        assertEquals(2, items.size());
        SimpleDateFormat full = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        RssItem a = items.get(0);
        assertEquals("05/03/2024 10:00:00", full.format(a.pubDate));
        assertEquals("04/03/2024 08:30:00", full.format(a.rssAfectaDesde));
        assertEquals("07/03/2024 23:00:00", full.format(a.rssAfectaHasta));
        // Categories are joined with ", ", and "Info. general" is left out.
        assertEquals("Línea 1, Línea 2", a.getCategory());
        // The image paragraph and its markup are removed, leaving "Texto".
        assertEquals("Texto", a.getDescription());
        RssItem b = items.get(1);
        // An unreadable date becomes now; an unreadable end keeps the start that was read.
        assertTrue(b.pubDate.getTime() >= before);
        assertEquals("04/03/2024 08:30:00", full.format(b.rssAfectaDesde));
        assertTrue(b.rssAfectaHasta.getTime() >= before);
        // A single category given as a string is read like a one-element array.
        assertEquals("Línea 3", b.getCategory());
        assertEquals("Sin imagen", b.getDescription());
        // An empty data array gives an empty list.
        assertTrue(JSONUtils.parserIncidentsOpenApi(new JSONObject("{\"data\":[]}")).isEmpty());
    }
}
