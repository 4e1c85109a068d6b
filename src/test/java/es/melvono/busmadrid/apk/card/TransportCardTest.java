/*
 * Drives CardActivity as MainActivity's menu opens it. It runs against the replacement server set
 * up before each test, or against no server at all. Cards from an earlier visit are written with
 * DatabaseUserDataHelper before the screen opens, and what the screen saves is read back from the
 * same helper. The tests cover saving a new card, showing and refreshing a stored card, changing
 * card, adding the last use date to the calendar, and the snackbars for an empty or unknown
 * number. Asynchronous replies are awaited with Services.waitFor, which runs the main looper.
 */
package es.melvono.busmadrid.apk.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.Services;
import es.melvono.busmadrid.apk.activity.MainActivity;
import es.melvono.busmadrid.apk.activity.card.CardActivity;
import es.melvono.busmadrid.apk.database.DatabaseUserDataHelper;
import es.melvono.busmadrid.apk.model.CardInformation;
import es.melvono.busmadrid.apk.model.CardInformationTicket;

@RunWith(RobolectricTestRunner.class)
public class TransportCardTest {
    /**
     * Card id that stored cards are saved under.
     */
    private static final String CARD = "0010000012345";
    /**
     * Ticket name the replacement server returns for CARD, as the refresh asserts.
     */
    private static final String ZONE = "ABONO 30 DIAS JOVEN ZONA A";

    @Before
    public void setUp() {
        // Each test starts pointed at the replacement server; tests that need no server switch
        // afterwards.
        Services.useReplacementServer();
    }

    // The card screen as MainActivity's menu opens it.
    private static CardActivity open() {
        // CardActivity is built from the intent the menu item started, so it gets exactly the
        // extras MainActivity puts in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_card));
        return Robolectric.buildActivity(CardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    // A card saved on an earlier visit.
    private static void store(String name, String lastUseDate) {
        CardInformation card = new CardInformation();
        card.idCard = CARD;
        card.tickets = new ArrayList<>();
        CardInformationTicket ticket = new CardInformationTicket();
        ticket.name = name;
        ticket.chargeLastUseDate = lastUseDate;
        card.tickets.add(ticket);
        // Written with the application context before the screen opens, so the screen finds it on
        // creation.
        DatabaseUserDataHelper.updateOrInsertCardInformation(RuntimeEnvironment.getApplication(), card);
    }

    // Today plus days, as the replacement server dates the cards.
    private static String day(int days, String pattern) {
        // The long literal keeps the product from overflowing an int: -40 days is -3,456,000,000
        // ms, beyond the int range of about ±2,147,483,647. Formatting uses the default time zone.
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitLoaded(CardActivity activity) {
        // The card counts as loaded once its progress bar is no longer visible, whether the
        // refresh succeeded or failed.
        Services.waitFor(() -> activity.fragment.holder_card_data_progressBar.getVisibility() != View.VISIBLE);
    }

    private static boolean menuShows(Activity activity, int id) {
        // Idling first applies any pending menu update before its visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id).isVisible();
    }

    // Material's SnackbarManager outlives each test and queues a new snackbar behind the current one, holding it only
    // weakly until then (a GC can drop it): empty the queue so that the next snackbar shows at once.
    private static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no snackbar is on screen.
        View view = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    @Test
    public void savedCardIsFetchedShownAndStored() {
        // With prefix position 1 and the number 0000054321, the screen shows the id 0020000054321.
        CardActivity activity = open();
        ((Spinner) activity.findViewById(R.id.card_spinner_prefix)).setSelection(1);
        ((EditText) activity.findViewById(R.id.card_spinner_id)).setText("0000054321");
        activity.findViewById(R.id.card_save_data).performClick();
        // The info container turning visible marks the end of the fetch.
        Services.waitFor(() -> activity.findViewById(R.id.card_container_info_card).getVisibility() == View.VISIBLE);

        assertEquals("0020000054321", text(activity, R.id.card_data_id));
        assertEquals("ABONO 30 DIAS NORMAL ZONA B1", text(activity, R.id.card_description_zone));
        // The replacement server's dates relative to today: purchase 40 days back, first use 38
        // days back, last use 8 days back.
        assertEquals(day(-40, "dd/MM/yyyy"), text(activity, R.id.card_data_purchaseDate));
        assertEquals(day(-38, "dd/MM/yyyy"), text(activity, R.id.card_data_firstUseDate));
        assertEquals(day(-8, "dd/MM/yyyy"), text(activity, R.id.card_data_lastUseDate));
        // Once the card is shown, the entry form is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.card_container_new_card).getVisibility());
        CardInformation stored = DatabaseUserDataHelper.getCardInformation(activity);
        assertEquals("0020000054321", stored.idCard);
        // Stored dates keep the yyyy-MM-dd form, while the screen shows dd/MM/yyyy.
        assertEquals(day(-8, "yyyy-MM-dd"), stored.tickets.get(0).chargeLastUseDate);
    }

    @Test
    public void storedCardIsShownAgainAndRefreshedFromTheMenu() {
        // 2030-05-17 is stored, and the screen shows it as 17/05/2030.
        store("ZONA VIEJA", "2030-05-17");
        // No service: the refresh on opening fails and the stored card stays on screen.
        Services.useNoServer();
        CardActivity activity = open();
        waitLoaded(activity);
        assertEquals(CARD, text(activity, R.id.card_data_id));
        assertEquals("ZONA VIEJA", text(activity, R.id.card_description_zone));
        assertEquals("17/05/2030", text(activity, R.id.card_data_lastUseDate));
        // The refresh item shows whenever a card is on screen.
        assertTrue(menuShows(activity, R.id.action_refresh));

        // With the server back, the refresh replaces the stored ticket with the server's ticket.
        Services.useReplacementServer();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        waitLoaded(activity);
        assertEquals(ZONE, text(activity, R.id.card_description_zone));
        // The server's last use date is 20 days ahead.
        assertEquals(day(20, "dd/MM/yyyy"), text(activity, R.id.card_data_lastUseDate));
    }

    @Test
    public void changeCardForgetsItAndShowsTheEntryForm() {
        // The last use date stored here is null, but the refresh on opening replaces the ticket
        // with the server's, whose last use date is 20 days ahead.
        store(ZONE, null);
        CardActivity activity = open();
        waitLoaded(activity);
        // Changing card drops the stored card as well as the shown one.
        activity.findViewById(R.id.card_change_card).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_container_new_card).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.card_container_info_card).getVisibility());
        assertNull(DatabaseUserDataHelper.getCardInformation(activity));
        assertFalse(menuShows(activity, R.id.action_refresh));
    }

    @Test
    public void lastUseDateGoesToTheCalendarElseAToast() throws Exception {
        store(ZONE, null);
        CardActivity activity = open();
        waitLoaded(activity);
        assertTrue(menuShows(activity, R.id.action_event));
        // With a last use date present, the event item starts a calendar insert.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_event));

        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals(activity.getString(R.string.card_card_info_add_event_title), event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(ZONE, event.getStringExtra(CalendarContract.Events.DESCRIPTION));
        assertTrue(event.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false));
        // The all-day event begins and ends at midnight, default zone, of the date 20 days ahead.
        long date = new SimpleDateFormat("yyyy-MM-dd").parse(day(20, "yyyy-MM-dd")).getTime();
        assertEquals(date, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(date, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

        // Blanking the loaded ticket's date makes the same item show a toast instead, and start no
        // activity.
        activity.fragment.cardInformation.tickets.get(0).chargeLastUseDate = "";
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_event));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.card_card_error_charge_last_use_date_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrUnknownNumberEndsInASnackbar() throws Exception {
        CardActivity activity = open();
        // Empties the snackbar queue left by earlier work, so this click's snackbar is the one
        // shown.
        Services.reset();
        // With no number entered, the save-error snackbar appears without any service call.
        activity.findViewById(R.id.card_save_data).performClick();
        assertEquals(activity.getString(R.string.snackbar_message_card_error_save), snackbar(activity));

        CardActivity unknown = open();
        ((EditText) unknown.findViewById(R.id.card_spinner_id)).setText("0000099999");
        Services.reset();
        unknown.findViewById(R.id.card_save_data).performClick();
        // The save button becomes enabled again when the call has ended.
        Services.waitFor(() -> unknown.findViewById(R.id.card_save_data).isEnabled());
        assertEquals(unknown.getString(R.string.snackbar_message_card_error_get_information), snackbar(unknown));
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.card_container_new_card).getVisibility());
        // A failed fetch stores nothing, and the entry form stays visible.
        assertNull(DatabaseUserDataHelper.getCardInformation(unknown));
    }
}
