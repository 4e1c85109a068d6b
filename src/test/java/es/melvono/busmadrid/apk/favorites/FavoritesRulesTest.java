/*
 * Checks the rules DatabaseUserDataHelper keeps for favourites, and MigrateFavoriteHelper's
 * parsing of the older preference strings. A favourite needs two rows: a stop row carrying alias
 * and colour, and a favorite_stop_order row carrying its position. positions reads that order
 * table by raw SQL, so the tests see the stored numbering. The version test lowers the stored
 * version, drops the cached helper and reopens it, so the upgrade runs over data that is already
 * there.
 */
package es.melvono.busmadrid.apk.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;

import es.melvono.busmadrid.apk.database.DatabaseUserDataHelper;
import es.melvono.busmadrid.apk.engine.MigrateFavoriteHelper;
import es.melvono.busmadrid.apk.model.FavoriteStop;

/** The rules the favourites rest on: the user database's order and delete rules, and the old favourites' parsing. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void orderGoesToTheEndIsResetFromAListAndIsRenumberedOnDelete() {
        // "a" is inserted twice, yet the result is a0 b1 c2: the duplicate adds no row and keeps
        // a's first position, and each new id takes the next position at the end.
        for (String id : new String[]{"a", "b", "c", "a"}) {
            DatabaseUserDataHelper.insertFavorite(context, new FavoriteStop(id, "", ""));
        }
        assertEquals("a0 b1 c2 ", positions());
        // Empty and null entries are skipped, so only 3 of the 5 entries count, and they are
        // numbered 0, 1 and 2 in list order.
        assertEquals(3, DatabaseUserDataHelper.resetStopFavoritesOrder(context, Arrays.asList("c", "", null, "b", "a")));
        assertEquals("c0 b1 a2 ", positions());
        // Deleting c at position 0 renumbers the rest from 0 (b0, a1), so the new d gets position
        // 2, not 3.
        DatabaseUserDataHelper.deleteFavorite(context, "c");
        DatabaseUserDataHelper.insertFavorite(context, new FavoriteStop("d", "", ""));
        assertEquals("b0 a1 d2 ", positions());
    }

    @Test
    public void aStopIsAFavouriteOnlyWithBothItsRows() {
        // Only a's stop row and only b's order row are written, and existsStop reports neither as
        // a favourite.
        DatabaseUserDataHelper.insertStopFavorite(context, new FavoriteStop("a", "Casa", ""));
        DatabaseUserDataHelper.insertStopFavoriteOrder(context, "b");
        assertFalse(DatabaseUserDataHelper.existsStop(context, "a"));
        assertFalse(DatabaseUserDataHelper.existsStop(context, "b"));
        DatabaseUserDataHelper.insertStopFavoriteOrder(context, "a");
        assertTrue(DatabaseUserDataHelper.existsStop(context, "a"));
        // Clearing the order rows alone is enough for existsStop to report false again.
        DatabaseUserDataHelper.deleteStopAllFavoriteOrder(context);
        assertFalse(DatabaseUserDataHelper.existsStop(context, "a"));
    }

    @Test
    public void aNewDatabaseVersionKeepsTheFavourites() {
        DatabaseUserDataHelper.insertFavorite(context, new FavoriteStop("a", "Casa", ""));
        // The stored version is set back to 1 and the cached instance is cleared, so the next call
        // builds a new helper that opens an older file; the alias "Casa" must survive that open.
        DatabaseUserDataHelper.getInstance(context).getWritableDatabase().setVersion(1);
        DatabaseUserDataHelper.getInstance(context).close();
        DatabaseUserDataHelper.mInstance = null;
        assertTrue(DatabaseUserDataHelper.existsStop(context, "a"));
        assertEquals("Casa", DatabaseUserDataHelper.getFavorite(context, "a").alias);
    }

    @Test
    public void oldFavouritesParsing() {
        // Codes are split on commas and trimmed, and blank pieces are dropped, so " 72, ,1386,"
        // gives exactly two codes; null gives an empty list.
        assertEquals(Arrays.asList("72", "1386"), MigrateFavoriteHelper.getStopsFavoritesList(" 72, ,1386,"));
        assertEquals(Collections.emptyList(), MigrateFavoriteHelper.getStopsFavoritesList(null));
        Hashtable<String, String> expected = new Hashtable<>();
        expected.put("72", "Casa");
        expected.put("1386", "-65536");
        // Alias JSON: string values are trimmed, a numeric value comes back as its text
        // ("-65536"), and the entry with an empty key is dropped.
        assertEquals(expected, MigrateFavoriteHelper.getAliasStopsFavorites("{\"72\":\" Casa \",\"1386\":-65536,\"\":\"x\"}"));
        // Text that is not a JSON object, like null, gives an empty table rather than an
        // exception.
        assertEquals(new Hashtable<>(), MigrateFavoriteHelper.getAliasStopsFavorites("72:Casa"));
        assertEquals(new Hashtable<>(), MigrateFavoriteHelper.getAliasStopsFavorites(null));
    }

    /**
     * Builds "id position " pairs in position order, e.g. "a0 b1 c2 ", from the order table
     * itself.
     */
    private String positions() {
        StringBuilder positions = new StringBuilder();
        Cursor cursor = DatabaseUserDataHelper.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT idestacion, posicion FROM favorite_stop_order ORDER BY posicion", null);
        while (cursor.moveToNext()) {
            positions.append(cursor.getString(0)).append(cursor.getInt(1)).append(' ');
        }
        cursor.close();
        // The shared helper is closed after each read, so the next helper call in the test opens
        // it again.
        DatabaseUserDataHelper.getInstance(context).close();
        return positions.toString();
    }
}
