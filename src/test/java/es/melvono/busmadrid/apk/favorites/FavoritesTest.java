/*
 * Drives favourites through the real screens under Robolectric: the home list, search results,
 * line stops, the arrivals and stop-map menus, the rename dialog, drag reordering, migration from
 * old preferences and deletion from settings. Each test seeds the user database with favorite or
 * old, builds an activity, and opens the following screen from the intent that next takes from the
 * previous one. Lists load on AsyncTask's serial executor, so settle queues a marker task and
 * waits for it. row lays out a RecyclerView before asking for a view holder, because holders exist
 * only for laid-out rows.
 */
package es.melvono.busmadrid.apk.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.thebluealliance.spectrum.internal.ColorItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.Services;
import es.melvono.busmadrid.apk.activity.MainActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.LineStopActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.StopArrivalActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.StopMapActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.LineListFragment;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.StopFragment;
import es.melvono.busmadrid.apk.activity.favorite.fragment.FavoriteListFragment;
import es.melvono.busmadrid.apk.activity.settings.SettingsActivity;
import es.melvono.busmadrid.apk.database.DatabaseHelper;
import es.melvono.busmadrid.apk.database.DatabaseUserDataHelper;
import es.melvono.busmadrid.apk.engine.FavoritesEngine;
import es.melvono.busmadrid.apk.interfaces.EditItemTouchHelperCallback;
import es.melvono.busmadrid.apk.model.FavoriteStop;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.viewHolder.ViewHolderFavoriteStop;
import es.melvono.busmadrid.apk.viewHolder.ViewHolderStopBase;

/** Issue 6: favourites from the home and the screens that add, edit, reorder and delete them. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * JUnit runs this before each test, so the Services mode never depends on what an earlier test
     * chose.
     */
    @Before
    public void reset() {
        Services.useNoServer();
    }

    @Test
    public void homeShowsFavouritesInSavedOrderWithAliasAndColour() {
        // Inserted in this order, so the home must list 6_72 before 4_18. The second favourite has
        // no alias, so its row shows the stop name "Sol". The colour is stored as text and comes
        // back as the int of the row's ColorDrawable.
        favorite("6_72", "Trabajo", "-16776961");
        favorite("4_18", "", "");
        MainActivity home = home();
        assertEquals(Arrays.asList("6_72", "4_18"), ids(home));
        ViewHolderFavoriteStop first = (ViewHolderFavoriteStop) row(home.favoriteFragment.list, 0);
        assertEquals("Trabajo", first.item_name.getText().toString());
        assertEquals(-16776961, ((ColorDrawable) first.item_color.getBackground()).getColor());
        assertEquals("Sol", row(home.favoriteFragment.list, 1).item_name.getText().toString());
        // Tapping a favourite starts the next screen with the Stop in the "paramStop" extra.
        first.mView.performClick();
        assertEquals("6_72", ((Stop) next(home).getSerializableExtra("paramStop")).idestacion);
    }

    @Test
    public void arrivalsAndStopMapMenusAddAndRemoveTheFavourite() {
        // A search intent fills fragment_container with matching stops. Tapping the first one
        // starts the arrivals screen, and its intent is used to build StopArrivalActivity.
        MainActivity search = search("Cibeles");
        row(((StopFragment) fragment(search, R.id.fragment_container)).list, 0).mView.performClick();
        Activity arrivals = Robolectric.buildActivity(StopArrivalActivity.class, next(search)).setup().get();
        toggleFromMenu(arrivals, "6_72");
        // The map action starts StopMapActivity for the same stop, and its menu must toggle the
        // same favourite.
        arrivals.onOptionsItemSelected(new RoboMenuItem(R.id.action_map));
        toggleFromMenu(Robolectric.buildActivity(StopMapActivity.class, next(arrivals)).setup().get(), "6_72");
    }

    @Test
    public void rowHeartsAddAndRemoveInSearchResultsLineStopsAndFavourites() {
        MainActivity search = search("Plaza de Castilla");
        StopFragment stops = (StopFragment) fragment(search, R.id.fragment_container);
        // data.get(0) is the stop shown in row 0, whose heart toggleFromHeart clicks.
        toggleFromHeart(stops.list, stops.data.get(0).idestacion);

        // Matching lines sit in their own container; tapping the first line starts that line's
        // stop screen.
        layout(((LineListFragment) fragment(search, R.id.fragment_container_lines)).list).findViewHolderForAdapterPosition(0).itemView.performClick();
        LineStopActivity line = Robolectric.buildActivity(LineStopActivity.class, next(search)).setup().get();
        // The line's stops load asynchronously; without settle, fragment.data could still be
        // empty.
        settle();
        // Line stops carry the stop id in idfestacion, not idestacion.
        toggleFromHeart(line.fragment.list, line.fragment.data.get(0).idfestacion);

        favorite("6_72", "", "");
        // On the home, row 0 is already a favourite, so the heart first removes it and then adds
        // it back.
        toggleFromHeart(home().favoriteFragment.list, "6_72");
    }

    @Test
    public void renameInEditModeSavesAliasAndColour() {
        favorite("6_72", "", "");
        MainActivity home = home();
        // Edit mode shows each row's rename view; clicking it opens the detail dialog read below.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        ViewHolderFavoriteStop row = (ViewHolderFavoriteStop) row(home.favoriteFragment.list, 0);
        assertEquals(View.VISIBLE, row.renameView.getVisibility());
        row.renameView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.favorite_detail_alias_field)).setText("Casa");
        View palette = dialog.findViewById(R.id.favorite_detail_palette);
        // The palette gets an exact width of 1000 before its ColorItem views are searched, so the
        // colour items have been measured when collect looks for them.
        palette.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        List<ColorItem> colors = new ArrayList<>();
        collect(palette, colors);
        // Picks the first palette colour. The saved text must equal String.valueOf of the int
        // literal 0xFFE53935, which is negative as an int: "-1754827".
        colors.get(0).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The database is read only after the dialog is no longer showing, so the assertions see
        // what the positive button saved.
        Services.waitFor(() -> !dialog.isShowing());
        FavoriteStop saved = DatabaseUserDataHelper.getFavorite(RuntimeEnvironment.getApplication(), "6_72");
        assertEquals("Casa", saved.alias);
        assertEquals(String.valueOf(0xFFE53935), saved.color);
        // The home row shows the new alias without being rebuilt.
        assertEquals("Casa", row(home.favoriteFragment.list, 0).item_name.getText().toString());
    }

    @Test
    public void dragInEditModeKeepsTheOrderAfterRestart() {
        favorite("6_72", "", "");
        favorite("4_18", "", "");
        favorite("5_21", "", "");
        MainActivity home = home();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        FavoriteListFragment favorites = home.favoriteFragment;
        // The divider and one touch helper, however often the list reloaded
        assertEquals(2, favorites.list.getItemDecorationCount());
        ViewHolderFavoriteStop first = (ViewHolderFavoriteStop) row(favorites.list, 0);
        // An ACTION_DOWN on the drag handle alone must paint the row light grey.
        first.handleView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(Color.LTGRAY, ((ColorDrawable) first.itemView.getBackground()).getColor());
        // Moving row 0 to position 2 puts 6_72 last. The order is read from a freshly built home,
        // so the move must have been written to the database.
        new EditItemTouchHelperCallback(favorites.mAdapter).onMove(favorites.list, row(favorites.list, 0), row(favorites.list, 2));
        assertEquals(Arrays.asList("4_18", "5_21", "6_72"), ids(home()));
    }

    @Test
    public void oldPreferencesFavouritesAreMigratedOnceAndShownOnTheHome() {
        // Of the three old codes, 99999 does not come back, and each kept code returns with the
        // "6_" prefix; the alias is read from one JSON and the colour from the other.
        old("72, 99999,1386", "{\"72\":\"Casa\"}", "{\"1386\":\"-65536\"}");
        MainActivity home = home();
        assertEquals(Arrays.asList("6_72", "6_1386"), ids(home));
        assertEquals("Casa", row(home.favoriteFragment.list, 0).item_name.getText().toString());
        View color = ((ViewHolderFavoriteStop) row(home.favoriteFragment.list, 1)).item_color;
        // The old colour text "-65536" becomes the row's background int.
        assertEquals(-65536, ((ColorDrawable) color.getBackground()).getColor());
        // The old codes preference is emptied after migration.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(home).getString("NewBusMadrid_StopsFavorites", null));

        // With the cached helper cleared and new old codes written, a new home still shows only
        // the first two favourites, so migration does not run a second time even though the codes
        // preference holds a code again.
        DatabaseUserDataHelper.mInstance = null;
        old("1", "", "");
        assertEquals(Arrays.asList("6_72", "6_1386"), ids(home()));
    }

    @Test
    public void settingsDeleteFavouritesEmptiesThem() {
        favorite("6_72", "", "");
        MainActivity home = home();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, next(home)).setup().get();
        settings.findViewById(R.id.settings_delete_favorites).performClick();
        // Deletion ends by showing a snackbar, so the test waits until its text view is in the
        // window.
        Services.waitFor(() -> settings.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView snackbar = settings.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(settings.getString(R.string.settings_action_delete_favorites_done), snackbar.getText().toString());
        // A new home with no favourites shows its empty state.
        assertEquals(View.VISIBLE, home().favoriteFragment.viewEmptyState.getVisibility());
    }

    /**
     * Selecting the favourite action twice: the first adds the stop, opens a dialog and changes
     * the title to "remove"; after the dialog is dismissed, the second removes the stop and
     * restores the "add" title.
     */
    private static void toggleFromMenu(Activity activity, String id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_favoritestop));
        Services.waitFor(() -> true);
        assertTrue(FavoritesEngine.getInstance().belongToFavoritesData(id));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.action_favoritestop_remove), toolbar.getMenu().findItem(R.id.action_favoritestop).getTitle());
        ShadowDialog.getLatestDialog().dismiss();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_favoritestop));
        Services.waitFor(() -> true);
        assertFalse(FavoritesEngine.getInstance().belongToFavoritesData(id));
        assertEquals(activity.getString(R.string.action_favoritestop_add), toolbar.getMenu().findItem(R.id.action_favoritestop).getTitle());
    }

    /** Adds through the first row's heart (the dialog opens), then removes; the heart follows. */
    private static void toggleFromHeart(RecyclerView list, String id) {
        // Counts the dialogs shown so far, so an add must show exactly one more dialog and a
        // removal none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(list, 0).item_iconFavorite_container.performClick();
        // Whether the first click adds or removes depends on the row's starting state, so the
        // expectations branch on the result.
        boolean added = FavoritesEngine.getInstance().belongToFavoritesData(id);
        assertEquals(added ? dialogs + 1 : dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(added ? R.drawable.tw__action_heart_on_default : R.drawable.tw__action_heart_off_default, heart(list));
        row(list, 0).item_iconFavorite_container.performClick();
        assertEquals(!added, FavoritesEngine.getInstance().belongToFavoritesData(id));
        assertEquals(added ? R.drawable.tw__action_heart_off_default : R.drawable.tw__action_heart_on_default, heart(list));
    }

    private static int heart(RecyclerView list) {
        // getCreatedFromResId gives the drawable resource the heart image was set from, which
        // tells on from off.
        return shadowOf(row(list, 0).item_iconFavorite.getDrawable()).getCreatedFromResId();
    }

    private static void favorite(String id, String alias, String color) {
        DatabaseUserDataHelper.insertFavorite(RuntimeEnvironment.getApplication(), new FavoriteStop(id, alias, color));
    }

    private static void old(String codes, String aliases, String colors) {
        // commit writes synchronously, so the home built next reads these values during migration.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("NewBusMadrid_StopsFavorites", codes).putString("NewBusMadrid_StopsFavoritesAlias", aliases)
                .putString("NewBusMadrid_StopsFavoriteColor", colors).commit();
    }

    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return home;
    }

    private static MainActivity search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        // MainActivity receives an ACTION_SEARCH intent with the query in SearchManager.QUERY and
        // shows the search results.
        MainActivity search = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return search;
    }

    /** Waits for the list loads queued so far: they all run one after another on the serial executor. */
    private static void settle() {
        AtomicBoolean done = new AtomicBoolean();
        // The serial executor runs tasks one at a time in order, so done turns true only after
        // every load queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        Services.waitFor(done::get);
    }

    private static List<String> ids(MainActivity home) {
        List<String> ids = new ArrayList<>();
        // The adapter's values are the rows as displayed, so the ids come in screen order.
        for (Stop stop : home.favoriteFragment.mAdapter.mValues) {
            ids.add(stop.idestacion);
        }
        return ids;
    }

    private static ViewHolderStopBase row(RecyclerView list, int position) {
        return (ViewHolderStopBase) layout(list).findViewHolderForAdapterPosition(position);
    }

    private static RecyclerView layout(RecyclerView list) {
        Services.waitFor(() -> true);
        // Exact measure and layout at 1080 by 4000 give view holders for the visible rows;
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static Object fragment(AppCompatActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private static Intent next(Activity activity) {
        // Takes the next started intent off Robolectric's queue, so each call returns a newer
        // intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Depth-first walk, so index 0 is the first ColorItem in view order.
     */
    private static void collect(View view, List<ColorItem> items) {
        if (view instanceof ColorItem) {
            items.add((ColorItem) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }
}
