/*
 * Checks the Intents the main menu sends, the fallback from the market address to the web, and
 * RateFuel's promotion prompt. prefs() opens the preferences file the prompt logic keeps its
 * launch_count, first_launch and asked keys in; tests seed it before building MainActivity or a
 * RateFuel and check what it holds afterwards. handled registers a resolver so a VIEW address
 * counts as having an app to open it.
 */
package es.melvono.busmadrid.apk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.MainActivity;
import es.melvono.busmadrid.apk.helper.RateFuel;

/** The main menu's actions, the Fuel promotion and RateFuel's automatic prompt. */
@RunWith(RobolectricTestRunner.class)
public class MenuActionsTest {
    /**
     * The store path shared by the share text, the market address and the web fallback.
     */
    private static final String STORE = "details?id=es.melvono.busmadrid.apk";
    private static final String FUEL = "market://details?id=es.melvono.fuel";

    /**
     * Selects a menu item and returns the Intent it started, or null if it started none.
     */
    private static Intent select(MainActivity main, int item) {
        main.onOptionsItemSelected(new RoboMenuItem(item));
        return shadowOf(main).getNextStartedActivity();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pirate_fuel", Context.MODE_PRIVATE);
    }

    /** Makes the intent's address resolve to an activity of some other app. */
    private static void handled(String uri) {
        // The shadow package manager resolves only intents registered with it; this ResolveInfo
        // gives the address a match.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store.example";
        info.activityInfo.name = "store.example.Main";
        Context context = RuntimeEnvironment.getApplication();
        // The registered Intent has only an action and data, so a lookup matches an Intent with
        // the same VIEW action and address.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void menuActionsSendTheirIntents() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent share = select(main, R.id.action_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the suffix is fixed; the text before the link comes from resources.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" https://play.google.com/store/apps/" + STORE));
        assertEquals("market://" + STORE, select(main, R.id.action_review).getDataString());
        Intent mail = select(main, R.id.action_suggestion);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("suggestions@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject is expected to carry the version and the Android release, e.g. "... (v1.0,
        // Android ...".
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(" (v1.0, Android "));
        Intent emt = select(main, R.id.action_emt_web);
        assertEquals(Intent.ACTION_VIEW, emt.getAction());
        assertEquals("http://www.emtmadrid.es/", emt.getDataString());
        assertFalse(main.isFinishing());
        // Exit finishes MainActivity instead of starting another screen.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_exit));
        assertTrue(main.isFinishing());
    }

    @Test
    public void reviewFallsBackToTheWebWithoutAMarket() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With checkActivities on, starting an Intent no activity resolves throws, so only the web
        // address registered by handled can be started and the review action must fall back to it.
        shadowOf(main.getApplication()).checkActivities(true);
        handled("https://play.google.com/store/apps/" + STORE);
        assertEquals("https://play.google.com/store/apps/" + STORE, select(main, R.id.action_review).getDataString());
    }

    @Test
    public void fuelPromotionOpensTheStoreOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_fuel));
        // getLatestDialog returns the dialog shown last; the cast expects the promotion to be an
        // AppCompat AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.app_fuel_promotion_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FUEL, shadowOf(main).getNextStartedActivity().getDataString());
        // Accepting stores asked = true, which launchCountTriggersAtThreeThenEveryFifteen shows
        // stops any later prompt.
        assertTrue(prefs().getBoolean("asked", false));
    }

    @Test
    public void fuelPromptComesAtTheThirdLaunchAfterFiveDays() {
        // The promoted app's store address is made to resolve before MainActivity is built.
        handled(FUEL);
        // Seeds two earlier launches and a first launch six days back; commit writes at once, so
        // the activity reads these values and counts a third launch.
        prefs().edit().putInt("launch_count", 2).putLong("first_launch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6)).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, prefs().getInt("launch_count", 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(main.getString(R.string.app_fuel_promotion_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void launchCountTriggersAtThreeThenEveryFifteen() {
        // RateFuel uses the same preferences file, so values written through prefs() are the ones
        // it reads.
        RateFuel rate = new RateFuel(RuntimeEnvironment.getApplication());
        // Four calls to count: the fourth leaves the count at 3, while the later call at 17 raises
        // it to 18.
        int[] counts = {1, 2, 3, 3};
        for (int count : counts) {
            rate.count();
            assertEquals(count, prefs().getInt("launch_count", 0));
        }
        long first = prefs().getLong("first_launch", -1);
        // first_launch is written by the first count.
        assertTrue(first > 0);
        // Not within five days of the first launch.
        assertFalse(rate.showRequest());
        // Moves the first launch six days back and sets 17 launches; the next count must leave
        // first_launch unchanged and raise the count to 18.
        prefs().edit().putLong("first_launch", first - TimeUnit.DAYS.toMillis(6)).putInt("launch_count", 17).commit();
        rate.count();
        assertEquals(first - TimeUnit.DAYS.toMillis(6), prefs().getLong("first_launch", -1));
        // Parallel arrays: with five days passed, a prompt is due at 3 and then every 15 launches,
        // e.g. 18 = 3 + 15 and 33 = 3 + 30, but not at 0, 2 or 17.
        int[] launches = {0, 2, 3, 17, 18, 33};
        boolean[] prompts = {false, false, true, false, true, true};
        assertEquals(18, prefs().getInt("launch_count", 0));
        for (int i = 0; i < launches.length; i++) {
            prefs().edit().putInt("launch_count", launches[i]).commit();
            assertEquals(prompts[i], rate.showRequest());
        }
        // Once asked is true, no launch count brings the prompt back.
        prefs().edit().putBoolean("asked", true).commit();
        assertFalse(rate.showRequest());
    }
}
