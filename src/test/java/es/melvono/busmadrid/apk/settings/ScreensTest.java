/*
 * Opens line plans, settings, about and privacy from the main menu and checks what each shows or
 * does. open builds a fresh MainActivity per call, selects the item and builds whatever activity
 * class the started Intent names, so each screen gets the Intent the menu sent. click idles the
 * main looper after each tap, and text reads a view from the whole decor view so Snackbar text is
 * found.
 */
package es.melvono.busmadrid.apk.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.SearchRecentSuggestions;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.Services;
import es.melvono.busmadrid.apk.activity.MainActivity;
import es.melvono.busmadrid.apk.activity.lineplan.fragment.LinePlanFragment;
import es.melvono.busmadrid.apk.engine.AdsEngine;
import es.melvono.busmadrid.apk.model.SearcherSuggestionProvider;

/** Line plans, settings, about and privacy, each opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The unchecked cast trusts the caller's T; a mismatch shows up only where the result is used.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(int menuItem) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(menuItem));
        Intent intent = shadowOf(main).getNextStartedActivity();
        try {
            // The class is loaded by the name in the Intent's component, so no screen class is
            // named here; an unknown name becomes an AssertionError.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        // Searches the whole decor view, so a Snackbar's text is found too; null when the view is
        // absent.
        TextView view = activity.getWindow().getDecorView().findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted on the main looper before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachLinePlanLoadsItsAsset() throws Exception {
        FragmentActivity plans = open(R.id.action_line_plans);
        Spinner spinner = plans.findViewById(R.id.plan_spinner);
        // Spinner entries in order, each mapping to maps/plano_<name>.webp; the spinner must hold
        // exactly these five.
        String[] assets = {"cercanias", "metro", "metro_cartografico", "turistico_emt", "turistico_emt_nocturno"};
        assertEquals(assets.length, spinner.getCount());
        for (int i = 0; i < assets.length; i++) {
            spinner.setSelection(i);
            // Selection listeners run through the main looper, so it is idled before the fragment
            // is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            LinePlanFragment fragment = (LinePlanFragment) plans.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            String path = "maps/plano_" + assets[i] + ".webp";
            assertEquals("file:///android_asset/" + path, shadowOf(fragment.webview).getLastLoadedUrl());
            // Opening and closing the asset shows the file exists; a missing one throws and fails
            // the test.
            plans.getAssets().open(path).close();
        }
    }

    @Test
    public void settingsClearsTheSearchHistory() {
        Activity settings = open(R.id.action_settings);
        // The provider's suggestions table, queried to count saved searches.
        Uri uri = Uri.parse("content://" + SearcherSuggestionProvider.AUTHORITY + "/suggestions");
        new SearchRecentSuggestions(settings, SearcherSuggestionProvider.AUTHORITY, SearcherSuggestionProvider.MODE).saveRecentQuery("Sol", null);
        // saveRecentQuery writes on a background thread, so the test waits for the row to appear.
        Services.waitFor(() -> count(settings, uri) == 1);
        click(settings, R.id.settings_delete_history_searches);
        assertEquals(0, count(settings, uri));
        assertEquals(settings.getString(R.string.settings_action_delete_history_searches_done), text(settings, com.google.android.material.R.id.snackbar_text));
    }

    private static int count(Activity activity, Uri uri) {
        // try-with-resources closes the cursor after counting its rows.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void settingsFlipsTheAdsConsent() {
        Activity settings = open(R.id.action_settings);
        // Before the first click no banner request is built; each click flips the consent and the
        // request appears or goes.
        assertNull(AdsEngine.getAdRequestBanner(settings));
        click(settings, R.id.settings_privacy_ads_consent);
        assertNotNull(AdsEngine.getAdRequestBanner(settings));
        assertEquals(settings.getString(R.string.settings_action_privacy_consent_updated), text(settings, com.google.android.material.R.id.snackbar_text));
        click(settings, R.id.settings_privacy_ads_consent);
        assertNull(AdsEngine.getAdRequestBanner(settings));
    }

    @Test
    public void aboutShowsNameAndVersionAndPrivacyItsText() {
        Activity about = open(R.id.action_about);
        assertEquals("Bus Madrid", text(about, R.id.about_app_name));
        // The exact text comes from the Spanish resources.
        assertEquals("Versión 1.0", text(about, R.id.about_version));
        Activity privacy = open(R.id.action_privacy);
        assertTrue(text(privacy, R.id.privacy_text).startsWith("Esta app guarda tus paradas favoritas"));
    }
}
