/*
 * Runs DatabaseHelper's static-data queries against the bundled database under Robolectric and
 * pins each exact result. The helpers stops, lines and lineStops reduce each query's model list to
 * one field in bracketed form, so a single assertEquals checks both content and order. line finds
 * a real Line row by its short description within one mode, so the line-stop tests query with the
 * same object the app would pass. One test checks, for both the static and the user-data helper,
 * that a query run while another caller holds the shared connection leaves it open.
 */
package es.melvono.busmadrid.apk.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.model.LineStop;
import es.melvono.busmadrid.apk.model.Stop;

/** The static data queries on the bundled asset, as DatabaseHelper copies it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * Robolectric's application context; every helper call takes it to reach its shared helper
     * instance.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stopSearchByCodePrefixOrByName() {
        // A numeric term matches the start of a stop code: "138" returns only 6_1386 and "1059"
        // only 8_10593, and the two hits carry different prefixes before the underscore.
        assertEquals("[6_1386]", stops("138"));
        assertEquals("[8_10593]", stops("1059"));
        // A text term matches stop names; the expected list fixes the order the query returns,
        // which is not sorted by id.
        assertEquals("[10_20, 6_79, 5_19]", stops("col"));
    }

    /** Rule: the shared connection of each helper stays open while a caller still uses it. */
    @Test
    public void aCloseLeavesTheConnectionOpenForAnotherCaller() {
        // The reference is taken before the query runs, so if the query closed the shared
        // connection, the isOpen check below would fail.
        SQLiteDatabase stops = DatabaseHelper.getInstance(context).getReadableDatabase();
        DatabaseHelper.getAllLineStops(context, "138", null);
        assertTrue(stops.isOpen());
        DatabaseHelper.getInstance(context).close();

        // This first call opens the user database, so the second call runs while the test already
        // holds a reference to the same connection.
        DatabaseUserDataHelper.existsStop(context, "6_72");
        SQLiteDatabase user = DatabaseUserDataHelper.getInstance(context).getReadableDatabase();
        DatabaseUserDataHelper.existsStop(context, "6_72");
        assertTrue(user.isOpen());
        DatabaseUserDataHelper.getInstance(context).close();
    }

    @Test
    public void linesOfEachModeAndLineSearch() {
        // A null term means no filter, so each mode constant returns all of its own lines and only
        // those, in the listed order.
        assertEquals("[5, 27, N1]", lines(Constants.LINE_MODE_BUS_EMT, null));
        assertEquals("[151, 656]", lines(Constants.LINE_MODE_BUS_INTERURBANOS, null));
        assertEquals("[ML1, ML2, 1, 10A]", lines(Constants.LINE_MODE_METRO, null));
        assertEquals("[C2, C3]", lines(Constants.LINE_MODE_CERCANIAS, null));
        assertEquals("[151]", lines(0, "alcobendas"));
        // Every line whose short description contains "1" is returned, from several modes in one
        // list, while 5, 27, 656, C2 and C3 are left out.
        assertEquals("[ML1, 1, 10A, 151, N1]", lines(0, "1"));
    }

    @Test
    public void lineStopsFollowTheDirectionOfEachMode() {
        // The direction argument selects the run of stops; each list fixes the stop codes and
        // their order for one line and one direction.
        assertEquals("[40, 18, 21, 20, 17, 30]", lineStops(line(Constants.LINE_MODE_CERCANIAS, "C3"), 1));
        assertEquals("[9, 8, 3, 1]", lineStops(line(Constants.LINE_MODE_METRO, "ML1"), 2));
        assertEquals("[5765, 5530, 79, 72, 1204, 1386]", lineStops(line(Constants.LINE_MODE_BUS_EMT, "27"), 2));
        assertEquals("[15834, 15835, 11472, 11480]", lineStops(line(Constants.LINE_MODE_BUS_INTERURBANOS, "151"), 1));
        // A circular Metro line takes no direction: both ways of its stops come back.
        Line circular = line(Constants.LINE_MODE_METRO, "1");
        // The line's code is replaced before the query, so the result depends on this code and not
        // on the one read from the asset.
        circular.codLine = "4__6_1__";
        assertEquals(14, DatabaseHelper.getBusLineStops(context, circular, 1).size());
    }

    /**
     * Collects the idestacion of each hit in query order, giving text such as "[6_1386]".
     */
    private String stops(String term) {
        List<String> ids = new ArrayList<>();
        for (Stop stop : DatabaseHelper.getAllLineStops(context, term, null)) {
            ids.add(stop.idestacion);
        }
        return ids.toString();
    }

    private String lines(int category, String term) {
        List<String> names = new ArrayList<>();
        for (Line line : DatabaseHelper.getBusLines(context, category, term)) {
            names.add(line.shortDescription);
        }
        return names.toString();
    }

    /**
     * Returns the first line of the mode with that short description. When none matches, it throws
     * an AssertionError carrying that name, so a missing line fails the test with a readable
     * message.
     */
    private Line line(int category, String shortDescription) {
        for (Line line : DatabaseHelper.getBusLines(context, category, null)) {
            if (line.shortDescription.equals(shortDescription)) {
                return line;
            }
        }
        throw new AssertionError(shortDescription);
    }

    /**
     * Collects the codigoestacion of each line stop for the given direction, in the order the
     * query returns them.
     */
    private String lineStops(Line line, int direction) {
        List<String> codes = new ArrayList<>();
        for (LineStop lineStop : DatabaseHelper.getBusLineStops(context, line, direction)) {
            codes.add(lineStop.codigoestacion);
        }
        return codes.toString();
    }
}
