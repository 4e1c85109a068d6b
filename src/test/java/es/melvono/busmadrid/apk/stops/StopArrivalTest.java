/*
 * Drives the stop-arrivals screen under Robolectric and checks the parts it relies on: the order
 * in which DataEngine tries arrival services for each mode, the remaining-time text, and how
 * JSONUtils reads replies that lack their list. The screen tests go through open, which takes a
 * stop from the bundled database, launches the arrivals activity from MainActivity through
 * NavigationHelper, and then blocks in loaded until the fragment shows either an adapter or its
 * empty state. Services.useReplacementServer or useNoServer must be called before open, because
 * open waits for the first answer. fallbackOrderOfEachMode instead sets a system property so
 * HttpService sends every request to a local server.
 */
package es.melvono.busmadrid.apk.stops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.Services;
import es.melvono.busmadrid.apk.activity.MainActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.StopArrivalActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.StopArrivalFragment;
import es.melvono.busmadrid.apk.database.DatabaseHelper;
import es.melvono.busmadrid.apk.engine.DataEngine;
import es.melvono.busmadrid.apk.helper.JSONUtils;
import es.melvono.busmadrid.apk.helper.NavigationHelper;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.model.ArrivalTime;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.service.CallbackObject;
import es.melvono.busmadrid.apk.service.HttpService;

@RunWith(RobolectricTestRunner.class)
public class StopArrivalTest {

    /** Opens the arrivals of a stop of the bundled data as the app does, and waits for the first answer. */
    static ActivityController<StopArrivalActivity> open(String idestacion) {
        // The lookup uses the id list alone, with no search text. get(0) throws if the id is not
        // in the bundled data, so every id passed here must exist there.
        Stop stop = DatabaseHelper.getAllLineStops(RuntimeEnvironment.getApplication(), null, Arrays.asList(idestacion)).get(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationHelper.launchStopArrivalsActivity(main, null, stop);
        // The activity is built from the intent MainActivity actually started, so it gets the same
        // extras the app would pass.
        ActivityController<StopArrivalActivity> controller = Robolectric.buildActivity(StopArrivalActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        loaded(controller.get().fragment);
        return controller;
    }

    static void loaded(StopArrivalFragment fragment) {
        // Either outcome ends the wait. A set adapter means arrivals were shown, and a visible
        // empty state means every source failed or there was no network. Waiting only for the
        // adapter would hang in the failure test.
        Services.waitFor(() -> fragment.list.getAdapter() != null || fragment.viewEmptyState.getVisibility() == View.VISIBLE);
    }

    static String time(RecyclerView list, int position) {
        // The position must be within the adapter's item count. Otherwise the row helper finds no
        // holder and this throws instead of failing an assertion.
        return ((TextView) StopSearchTest.row(list, position).findViewById(R.id.item_time)).getText().toString();
    }

    /**
     * Reads the loaded data, not the rows on screen, looking for an arrival whose line has the
     * given mode code. It returns false when there are no times.
     */
    static boolean hasMode(StopArrivalFragment fragment, String mode) {
        for (ArrivalTime time : fragment.data.times) {
            if (mode.equals(time.line.codMode)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void nextArrivalsOfEachModeComeFromItsService() {
        Services.useReplacementServer();
        // EMT bus: EMT OpenAPI (distance rows, minutes); interurban, Metro, Metro Ligero: CRTM; Cercanías: Adif (platform rows).
        String[][] cases = {{"6_72", "1", "<<|\\d+|\\+ 20"}, {"8_15834", "0", "\\d+ min"}, {"4_18", "0", "\\d+ min"},
                {"10_1", "0", "\\d+ min"}, {"5_21", "2", "\\d+ min|\\d\\d:\\d\\d"}};
        // Each case holds a stop id, the expected powerByCRTM of the first arrival, and a pattern
        // for that row's time text. The EMT stop, for example, accepts a minute count, "<<" or "+
        // 20", the three forms getTimeLeftResult produces.
        for (String[] c : cases) {
            StopArrivalActivity activity = open(c[0]).get();
            StopArrivalFragment fragment = activity.fragment;
            // The header shows no mode icon that is not the stop's own.
            assertNull(c[0], ((ImageView) activity.findViewById(R.id.stop_description).findViewById(R.id.item_icon)).getDrawable());
            // Rows must exist before time(…, 0) is read, or the row lookup fails on a null holder.
            assertTrue(c[0], fragment.list.getAdapter().getItemCount() > 0);
            // Compares the first arrival's powerByCRTM with the value each case expects for its
            // stop (1, 0 or 2 here).
            assertEquals(c[0], Integer.parseInt(c[1]), fragment.data.times.get(0).powerByCRTM);
            assertTrue(c[0], time(fragment.list, 0).matches(c[2]));
        }
    }

    @Test
    public void refreshAndModeFilterAtStationOfSeveralModes() throws Exception {
        Services.useReplacementServer();
        ActivityController<StopArrivalActivity> controller = open("4_18");
        StopArrivalActivity activity = controller.get();
        StopArrivalFragment fragment = activity.fragment;
        // At a station with several modes the filter control is shown, and the first load holds
        // mode 4 arrivals but no mode 5 ones.
        assertEquals(View.VISIBLE, activity.item_filter.getVisibility());
        assertTrue(hasMode(fragment, "4") && !hasMode(fragment, "5"));

        // Each load sets a new adapter, so the current one is kept in order to tell when the next
        // load has finished.
        RecyclerView.Adapter<?> shown = fragment.list.getAdapter();
        // Clicking the filter reloads with every mode of the station, which brings in mode 5
        // arrivals.
        activity.item_filter.performClick();
        Services.waitFor(() -> fragment.list.getAdapter() != shown);
        assertTrue(hasMode(fragment, "4") && hasMode(fragment, "5"));

        RecyclerView.Adapter<?> all = fragment.list.getAdapter();
        // Hiding the filter first lets the assertion below show that a refresh makes it visible
        // again.
        activity.setFilterVisibility(false);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        // Waits for both a new adapter and a stopped spinner, so the filter state is read only
        // after the whole refresh has ended.
        Services.waitFor(() -> fragment.list.getAdapter() != all && !fragment.swipeLayout.isRefreshing());
        assertEquals(View.VISIBLE, activity.item_filter.getVisibility());

        RecyclerView.Adapter<?> refreshed = fragment.list.getAdapter();
        // The pull: the listener the fragment set on swipe_container (a drag's spinner animation never ends here).
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private in SwipeRefreshLayout, so it can only be reached by reflection.
        // Renaming that field in the library breaks this test.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.swipeLayout)).onRefresh();
        Services.waitFor(() -> fragment.list.getAdapter() != refreshed);
        // numRefresh counts each load after the first one: the filter click, the menu refresh and
        // the pull give 3.
        assertEquals(3, fragment.numRefresh);
        // The pull keeps the all-modes choice that the filter click made.
        assertTrue(hasMode(fragment, "5"));

        // Recreation builds a new fragment whose counter starts again, so one refresh afterwards
        // gives 1, not 4.
        StopArrivalActivity recreated = controller.recreate().get();
        loaded(recreated.fragment);
        recreated.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        // No wait is needed, because the counter rises when the refresh is requested, before its
        // answer arrives.
        assertEquals(1, recreated.fragment.numRefresh);
    }

    @Test
    public void failingServiceOrNoNetworkEndsInTheEmptyState() {
        // With no server every arrival service fails. The load therefore ends in the empty state
        // with the provider message, not the no-network one.
        Services.useNoServer();
        StopArrivalFragment fragment = open("6_72").get().fragment;
        assertEquals(View.VISIBLE, fragment.viewEmptyState.getVisibility());
        assertEquals(View.GONE, fragment.list.getVisibility());
        assertEquals(fragment.getString(R.string.list_text_no_data_arrivals_provider), fragment.emptyStateText.getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network sends the next refresh down the no-network path. The wait
        // below is on the text, because the empty state is already visible from the first failure.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((StopArrivalActivity) fragment.getActivity()).onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        String noNetwork = fragment.getString(R.string.list_text_no_data_arrivals_no_network);
        Services.waitFor(() -> noNetwork.equals(fragment.emptyStateText.getText().toString()));
        // The spinner must also be stopped on this path, or it would keep spinning with nothing
        // loading.
        assertFalse(fragment.swipeLayout.isRefreshing());
    }

    /** Rule: the services each mode tries, in order, when every one fails (Adif and Welbits Interurbanos try five times). */
    @Test
    public void fallbackOrderOfEachMode() throws Exception {
        // Synchronized because the server's handler runs on its own threads while the test reads
        // the list.
        List<String> hosts = Collections.synchronizedList(new ArrayList<String>());
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the first path segment is kept. Under the local base URL that segment is the
            // real service's host, so the list records which service was asked and in what order.
            hosts.add(exchange.getRequestURI().getPath().split("/")[1]);
            // A 503 with no body makes every attempt fail, so each mode runs through its whole
            // fallback chain.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        // Points HttpService at the local server instead of the real hosts.
        System.setProperty(HttpService.LOCAL_BASE_URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
        String emt = "openapi.emtmadrid.es", crtm = "www.crtm.es", openbus = "openbus.emtmadrid.es", adif = "elcanoweb.adif.es";
        String welbits = String.join(", ", Collections.nCopies(5, "api.interurbanos.welbits.com"));
        // Each case is a stop id and the expected hosts in order, and an optional third item
        // overrides the stop's mode. For 6_72 that is EMT OpenAPI, CRTM, openbus, then Welbits
        // five times: 8 requests.
        String[][] cases = {{"6_72", emt + ", " + crtm + ", " + openbus + ", " + welbits}, {"8_15834", crtm + ", " + welbits},
                {"4_18", crtm + ", " + welbits}, {"5_21", String.join(", ", Collections.nCopies(5, adif)) + ", " + crtm + ", " + welbits},
                {"6_72", "", "9"}};
        try {
            for (String[] c : cases) {
                // Cleared for each case, or the previous stop's hosts would be compared too.
                hosts.clear();
                Stop stop = DatabaseHelper.getAllLineStops(RuntimeEnvironment.getApplication(), null, Arrays.asList(c[0])).get(0);
                // A mode with no service of its own fails at once
                stop.modo = c.length > 2 ? Integer.parseInt(c[2]) : stop.modo;
                List<Object> answers = Collections.synchronizedList(new ArrayList<>());
                DataEngine.getInstance().getArrivalStop(stop, true, new CallbackObject() {
                    @Override
                    public void onSuccess(Object object) {
                        answers.add("success");
                    }

                    @Override
                    public void onFailure(Object object) {
                        answers.add("failure");
                    }
                });
                // Waits for the callback, since the chain ends only when the callback is called.
                Services.waitFor(() -> !answers.isEmpty());
                assertEquals(c[0], "[" + c[1] + "]", hosts.toString());
                // Exactly one answer, and it is a failure: the callback must not fire once per
                // failed service.
                assertEquals(c[0], "[failure]", answers.toString());
            }
        } finally {
            // Stopped in finally so a failed case does not leave the port bound.
            server.stop(0);
        }
    }

    /** Rule: the remaining time shown from seconds (EMT), from CRTM's dates and from Welbits Interurbanos' wait-time text. */
    @Test
    public void remainingTimeDisplay() throws Exception {
        // getTimeLeftResult takes seconds, checked at the edges: a negative value gives empty text
        // and under 60 gives "<<". From 60 it gives whole minutes, so 1259 s (20 min 59 s) shows
        // 20, and 1260 or more gives "+ 20".
        assertEquals("", Utils.getTimeLeftResult(-1));
        assertEquals("<<", Utils.getTimeLeftResult(59));
        assertEquals("1", Utils.getTimeLeftResult(60));
        assertEquals("20", Utils.getTimeLeftResult(1259));
        assertEquals("+ 20", Utils.getTimeLeftResult(1260));

        ArrivalTime crtm = new ArrivalTime();
        // The remaining time is time minus actualDate, taking each offset into account. 10:07:59
        // gives 7 min because the seconds are dropped, and 12:05 gives 2h 05m. 09:10 at +0100 is
        // 10:10 at +0200, so 10 min, and a time before actualDate gives empty text.
        crtm.actualDate = "2024-05-01T10:00:00+0200";
        String[][] cases = {{"2024-05-01T10:07:59+0200", "7 min"}, {"2024-05-01T12:05:00+0200", "2h 05m"},
                {"2024-05-01T09:10:00+0100", "10 min"}, {"2024-05-01T09:59:00+0200", ""}};
        for (String[] c : cases) {
            crtm.time = c[0];
            assertEquals(c[0], c[1], crtm.getTimeLeftBus());
        }
        // A timeLeftBus that is already set is returned as it is, ahead of the dates.
        crtm.timeLeftBus = "3";
        assertEquals("3", crtm.getTimeLeftBus());

        // From the Welbits wait texts the leading number is kept, and both "<<<" and ">>>" show as
        // "<<".
        JSONObject welbits = new JSONObject("{\"lines\":[{\"waitTime\":\"7 min\"},{\"waitTime\":\"<<<\"},{\"waitTime\":\">>>\"},{\"waitTime\":\"12 mins\"}]}");
        StringBuilder shown = new StringBuilder();
        for (ArrivalTime time : JSONUtils.readWelbitsInterurbanosResponseGetStopsTimes(welbits).times) {
            shown.append(time.getTimeLeftBus()).append(' ');
        }
        assertEquals("7 << << 12 ", shown.toString());
    }

    /** Rule: a reply without its list of arrivals gives none. */
    @Test
    public void arrivalRepliesWithoutTheirList() throws Exception {
        // Each reader returns an empty list, not null or an exception, when its list is missing,
        // as in an EMT reply that carries only a code.
        assertTrue(JSONUtils.readEMTJSONResponseGetArriveStop(new JSONObject("{\"code\":\"90\"}")).times.isEmpty());
        assertTrue(JSONUtils.readWelbitsTransitResponseGetStopsTimes(new JSONObject("{}")).times.isEmpty());
        assertTrue(JSONUtils.readWelbitsInterurbanosResponseGetStopsTimes(new JSONObject("{}")).times.isEmpty());
    }
}
