/*
 * Keeps one SQLite database of stops, lines and line-stop sequences, filled by copying a bundled
 * asset over the database file whenever SQLiteOpenHelper reports a create or a version upgrade,
 * and then stamping the version. The constructor opens and closes the database once so those
 * callbacks can set mInvalidDatabaseFile, then runs the copy if it was set. Each static query
 * method gets the shared instance from getInstance and calls the overridden getReadableDatabase,
 * which counts one connection. It maps cursor rows into model objects and then calls close, which
 * only closes the helper once the count is back to zero. So each query must pair its
 * getReadableDatabase with exactly one close on the same instance.
 */
package es.melvono.busmadrid.apk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.model.Geometry;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.model.LineStop;
import es.melvono.busmadrid.apk.model.Stop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * onCreate builds no tables; the schema and rows come from the asset that copyDatabase writes over
 * the file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance; every static query goes through this one helper, so they
     * share its connection count.
     */
    public static DatabaseHelper mInstance;
    public final Context mContext;
    /**
     * Assigned in the constructor after the first open and before copyDatabase runs, which writes
     * to this path and opens it.
     */
    public static File DATABASE_FILE;
    /**
     * Set only by onCreate and onUpgrade, which run inside the first open in the constructor;
     * copyDatabase clears it once the copy has succeeded.
     */
    public boolean mInvalidDatabaseFile = false;
    /**
     * Set only by onUpgrade, together with mInvalidDatabaseFile, so it tells an upgrade apart from
     * a first install.
     */
    public boolean mIsUpgraded = false;
    /**
     * Number of callers holding the database from getReadableDatabase without having called close
     * yet. With two queries open at once the count is 2: the first close makes it 1 and leaves the
     * database open, and the second makes it 0 and really closes it.
     */
    public final AtomicInteger mOpenConnections = new AtomicInteger();

    public DatabaseHelper(Context context) {
        // The version 239 must match the user_version that copyDatabase writes; with a different
        // stamp, the next open would see a version change and flag the file again.
        super(context, "BusMadridMetroCercanias.db", null, 239);

        mContext = context;
        SQLiteDatabase db = null;
        try {
            // Calls super directly and skips the counting override, so this open adds nothing to
            // mOpenConnections. A new file (version 0) triggers onCreate, and a stored version
            // below 239 triggers onUpgrade.
            db = super.getReadableDatabase();
            if (db != null) {
                // Closed before any copy, so this helper holds no open handle on the file while
                // copyDatabase overwrites it.
                db.close();
            }
            // Resolves the path of the same database name passed to super, in the app's database
            // directory.
            DATABASE_FILE = mContext.getDatabasePath("BusMadridMetroCercanias.db");

            // onCreate/onUpgrade flag the file so it is replaced by the bundled copy
            if (mInvalidDatabaseFile) {
                copyDatabase();
            }

            if (mIsUpgraded) {
            }

        } catch (SQLiteException ex) {
            // Open failures are only logged; the helper is still built, and later
            // getReadableDatabase calls try to open the file again.
            Log.e(DatabaseHelper.class.getSimpleName(), ex.getMessage());
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        } finally {
            // db was already closed above in the normal path; the isOpen check avoids closing it a
            // second time.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only flags the new, empty file. The helper then stamps it with version 239, and
        // copyDatabase overwrites it with the asset.
        mInvalidDatabaseFile = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any older version leads to replacing the whole file with no per-version migration, so
        // nothing stored in it survives an upgrade.
        mInvalidDatabaseFile = true;
        mIsUpgraded = true;
    }

    @Override
    public synchronized void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        if (!db.isReadOnly()) {

            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Synchronized together with getReadableDatabase, so a count change and the real open or close
     * cannot interleave between threads.
     */
    @Override
    public synchronized void close() {

        // Only really close once every caller that got the database has released it
        mOpenConnections.decrementAndGet();
        // Checked after the decrement: with a count of 3, three close calls are needed before
        // super.close runs.
        if (mOpenConnections.get() == 0) {
            super.close();
        }
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Each call adds one that a later close removes. While the database is open, super returns
        // the same cached SQLiteDatabase to every caller.
        mOpenConnections.incrementAndGet();
        return super.getReadableDatabase();
    }

    /**
     * Synchronized on the class so two threads cannot both construct the helper and copy the file.
     * The application context is stored, so the singleton does not keep an Activity alive.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new DatabaseHelper(context.getApplicationContext());
        }

        return mInstance;
    }

    /**
     * Streams the asset over DATABASE_FILE, then opens the file directly to set user_version to
     * 239. That stamp is what keeps the helper from firing onCreate or onUpgrade on the next
     * start.
     */
    public final void copyDatabase() {
        InputStream in = null;
        OutputStream out = null;
        try {

            //Copy the database from assests
            in = mContext.getResources().getAssets().open("BusMadridMetroCercanias.mp3");
            // FileOutputStream truncates an existing file, so the old content is fully replaced by
            // the asset bytes.
            out = new FileOutputStream(DATABASE_FILE);
            int read;
            byte[] buffer = new byte[1024];
            // read returns -1 at the end and may fill less than the buffer, so only read bytes are
            // written. A 2500-byte asset is written as 1024, 1024 and 452 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            Log.e(DatabaseHelper.class.getSimpleName(), ex.getMessage());
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
            // A failed copy leaves no file behind, so the next start copies it again
            SQLiteDatabase.deleteDatabase(DATABASE_FILE);
            // Returns before the version stamp and with mInvalidDatabaseFile still true.
            return;
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            try {
                if (in != null)
                    in.close();
            } catch (IOException ex) {
                Log.e(DatabaseHelper.class.getSimpleName(), ex.getMessage());
                FirebaseCrashlytics.getInstance().log(ex.getMessage());
            }
            try {
                if (out != null)
                    out.close();
            } catch (IOException ex) {
                Log.e(DatabaseHelper.class.getSimpleName(), ex.getMessage());
                FirebaseCrashlytics.getInstance().log(ex.getMessage());
            }
        }

        SQLiteDatabase db = null;
        try {
            // Opened with SQLiteDatabase directly rather than through the helper, so no callbacks
            // run and the connection count is untouched.
            db = SQLiteDatabase.openDatabase(DATABASE_FILE.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            // Must equal the version passed to the super constructor.
            db.execSQL("PRAGMA user_version = 239");
        } catch (SQLiteException ex) {
            Log.e(DatabaseHelper.class.getSimpleName(), ex.getMessage());
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        // The flag is cleared even when the version stamp failed; errors are only logged. A failed
        // copy returned above.
        mInvalidDatabaseFile = false;
    }

    /**
     * Picks one of four queries. A term that Utils.convertToInt turns into a non-zero number
     * matches stop codes by prefix; any other non-empty term matches names by substring. A
     * non-empty id list returns those stops in list order; otherwise every stop is returned.
     */
    public static List<Stop> getAllLineStops(Context context, String terminoBusqueda, List<String> filteredIds) {
        List<Stop> data = new ArrayList<>();

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        String SQL_ROW = "";
        String SQL_ORDER = "";
        String[] args = null;
        // Marks the first id, so commas go only between placeholders.
        boolean primero = true;
        int convertedNum = Utils.convertToInt(terminoBusqueda);

        if (db != null) {
            if (terminoBusqueda != null && !terminoBusqueda.equals("")) {
                // A result of 0 sends the term to the name search instead.
                if (convertedNum != 0) {
                    // The number is put into each LIKE pattern with a trailing %, so "123" matches
                    // codes starting with 123. Each code column is searched only for the modes
                    // listed beside it.
                    SQL_ROW = "SELECT idestacion, modo, codigoestacion, denominacion, observaciones, codigoctmestacionredmetro, codigoempresa, denominacionabrevida, codigoprovincia, codigomunicipio, codigopostal, distrito, barrio, coronatarifaria, corona123, zonatransporte, interurbanos_codigoemt_crtm, interurbanos_codigoemt_empresa," +
                            " lineas, geometry_x, geometry_y " +
                            " FROM stop " +
                            " WHERE (modo in ('6','9') AND codigoempresa like '" + convertedNum + "%') OR (modo in ('8','9') AND codigoestacion like '" + convertedNum + "%') OR (modo in ('8','9') AND interurbanos_codigoemt_crtm like '" + convertedNum + "%')  OR (modo in ('8','9') AND interurbanos_codigoemt_empresa like '" + convertedNum + "%') order by coronatarifaria, corona123 asc;";
                } else {
                    SQL_ROW = "SELECT idestacion, modo, codigoestacion, denominacion, observaciones, codigoctmestacionredmetro, codigoempresa, denominacionabrevida, codigoprovincia, codigomunicipio, codigopostal, distrito, barrio, coronatarifaria, corona123, zonatransporte, interurbanos_codigoemt_crtm, interurbanos_codigoemt_empresa," +
                            " lineas, geometry_x, geometry_y " +
                            " FROM stop " +
                            " WHERE denominacion like ? ORDER BY denominacion asc;";
                    // Wrapped in % on both sides for a substring match, and bound as an argument
                    // rather than written into the SQL.
                    args = new String[]{"%" + terminoBusqueda + "%"};
                }
            } else if (filteredIds != null && filteredIds.size() > 0) {
                // Results keep the order of the given ids
                SQL_ROW = "SELECT idestacion, modo, codigoestacion, denominacion, observaciones, codigoctmestacionredmetro, codigoempresa, denominacionabrevida, codigoprovincia, codigomunicipio, codigopostal, distrito, barrio, coronatarifaria, corona123, zonatransporte, interurbanos_codigoemt_crtm, interurbanos_codigoemt_empresa," +
                        " lineas, geometry_x, geometry_y " +
                        " FROM stop " +
                        " WHERE idestacion in (";
                // The CASE maps each id to its position in filteredIds, and rows are sorted by
                // that number.
                SQL_ORDER = " ORDER BY case idestacion ";
                List<String> idArgs = new ArrayList<>();
                // Positions start at 1; after the loop idx is one past the last id, which the else
                // branch uses.
                int idx = 1;
                for (String str : filteredIds) {
                    if (primero) {
                        primero = false;
                        SQL_ROW = SQL_ROW + "?";
                        SQL_ORDER = SQL_ORDER + " when ? then " + idx;
                        idx++;
                    } else {
                        SQL_ROW = SQL_ROW + ",?";
                        SQL_ORDER = SQL_ORDER + " when ? then " + idx;
                        idx++;
                    }
                    idArgs.add(String.valueOf(str));
                }
                // For ids [A, B] this gives "in (?,?) ORDER BY case idestacion when ? then 1 when
                // ? then 2 else 3 end;".
                SQL_ROW = SQL_ROW + ") " + SQL_ORDER + " else " + idx + " end;";
                List<String> allArgs = new ArrayList<>(idArgs);
                // The ids are bound twice, first for the IN placeholders and then for the WHEN
                // placeholders, in the same order; for [A, B] the arguments are [A, B, A, B].
                allArgs.addAll(idArgs);
                args = allArgs.toArray(new String[0]);
            } else {
                // With neither a term nor ids, all stops come back with no ORDER BY.
                SQL_ROW = "SELECT idestacion, modo, codigoestacion, denominacion, observaciones, codigoctmestacionredmetro, codigoempresa, denominacionabrevida, codigoprovincia, codigomunicipio, codigopostal, distrito, barrio, coronatarifaria, corona123, zonatransporte, interurbanos_codigoemt_crtm, interurbanos_codigoemt_empresa," +
                        " lineas, geometry_x, geometry_y " +
                        " FROM stop ;";
            }

            // args stays null for the queries without placeholders.
            Cursor cursor = db.rawQuery(SQL_ROW, args);

            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    do {
                        Stop stop = new Stop();
                        // Column indexes follow the order of the select list; changing the SELECT
                        // means changing these indexes too.
                        stop.setIdestacion(cursor.getString(0));
                        stop.setModo(cursor.getInt(1));
                        stop.setCodigoestacion(cursor.getString(2));
                        stop.setDenominacion(cursor.getString(3));
                        stop.setObservaciones(cursor.getString(4));
                        stop.setCodigoctmestacionredmetro(cursor.getString(5));
                        stop.setCodigoempresa(cursor.getString(6));
                        stop.setDenominacionabrevida(cursor.getString(7));
                        stop.setCodigoprovincia(cursor.getString(8));
                        stop.setCodigomunicipio(cursor.getString(9));
                        stop.setCodigopostal(cursor.getString(10));
                        stop.setDistrito(cursor.getString(11));
                        stop.setBarrio(cursor.getString(12));
                        stop.setCoronatarifaria(cursor.getString(13));
                        stop.setCorona123(cursor.getString(14));
                        stop.setZonatransporte(cursor.getString(15));
                        stop.setInterurbanos_codigoemt_crtm(cursor.getString(16));
                        stop.setInterurbanos_codigoemt_empresa(cursor.getString(17));
                        stop.setLineas(cursor.getString(18));
                        double geometry_x = cursor.getDouble(19);
                        double geometry_y = cursor.getDouble(20);
                        Geometry geometry = new Geometry();
                        geometry.setGeometry_x(geometry_x);
                        geometry.setGeometry_y(geometry_y);
                        stop.setGeometry(geometry);

                        data.add(stop);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }

        // Releases the connection counted in getReadableDatabase; leaving this out keeps the
        // count above zero and the database is never really closed.
        getInstance(context).close(); // Closing database connection

        return data;
    }

    /**
     * Looks up stops whose codigoempresa is in filteredIds and returns Stop objects with only
     * idestacion set. A null or empty list runs no query and returns an empty list, but still
     * takes and releases a counted connection.
     */
    public static List<Stop> getOldFavoritesAllLineStops(Context context, List<String> filteredIds) {
        List<Stop> data = new ArrayList<>();
        String SQL_ROW = "";
        boolean primero = true;

        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        if (db != null && filteredIds != null && filteredIds.size() > 0) {
            SQL_ROW = "SELECT idestacion FROM stop WHERE codigoempresa in (";
            List<String> idArgs = new ArrayList<>();
            for (String str : filteredIds) {
                if (primero) {
                    primero = false;
                    SQL_ROW = SQL_ROW + "?";
                } else {
                    SQL_ROW = SQL_ROW + ",?";
                }
                idArgs.add(String.valueOf(str));
            }
            // No ORDER BY, so results do not follow the order of filteredIds. Codes with no match
            // are dropped, and a code that matches several stops gives several entries.
            SQL_ROW = SQL_ROW + ") ;";

            Cursor cursor = db.rawQuery(SQL_ROW, idArgs.toArray(new String[0]));

            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    do {
                        Stop stop = new Stop();
                        stop.setIdestacion(cursor.getString(0));

                        data.add(stop);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }

        // Pairs with the getReadableDatabase call above, including when no query ran.
        getInstance(context).close(); // Closing database connection

        return data;
    }

    /**
     * Builds a WHERE clause chosen by the line's code mode, then appends a shared join and mode
     * filter and sorts by numeroorden. sentido is an int written into the SQL; the line values are
     * bound as arguments.
     */
    public static List<LineStop> getBusLineStops(Context context, Line line, int sentido) {
        List<LineStop> data = new ArrayList<>();
        String SQL_ROW = "";
        List<String> argList = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        if (db != null && line != null) {
            // For mode "5" the stops are matched on codigogestionlinea equal to the line's short
            // description.
            if (line.getCodMode() != null && line.getCodMode().equals("5")) {
                SQL_ROW = "SELECT ls.idflinea, ls.idfestacion, ls.numerolineausuario, ls.modo, ls.numeroorden, ls.codigoestacion, ls.denominacion, ls.direccion, ls.coronatarifaria, s.lineas, s.codigoempresa, s.geometry_x, s.geometry_y, ls.codigogestionlinea,s.interurbanos_codigoemt_crtm, s.interurbanos_codigoemt_empresa, s.codigoctmestacionredmetro" +
                        " FROM stop s, linestop ls" +
                        " WHERE  ls.codigogestionlinea = ? AND ls.sentido = " + sentido + " ";
                argList.add(String.valueOf(line.getShortDescription()));
            } else if (line.getCodMode() != null && line.getCodMode().equals("10")) {
                String metroRoute = "";

                // Route number is the part after the last "ML"
                if (line.getShortDescription() != null && !line.getShortDescription().equals("")) {
                    String text = line.getShortDescription();
                    // Keeps the text after the last "ML": "ML3" splits into ["", "3"] and gives
                    // "3". A text without "ML" is kept whole. "ML" alone splits into an empty
                    // array, so metroRoute stays empty.
                    String[] arrOfStr = text.split("ML");
                    if (arrOfStr != null && arrOfStr.length > 0) {
                        metroRoute = arrOfStr[arrOfStr.length - 1];
                    }
                }

                if (metroRoute != null && !metroRoute.equals("")) {
                    // Route "4" uses a prefix pattern and no sentido filter, so it returns both
                    // directions and any numerolineausuario starting with 4.
                    if (metroRoute.equals("4")) {
                        SQL_ROW = "SELECT ls.idflinea, ls.idfestacion, ls.numerolineausuario, ls.modo, ls.numeroorden, ls.codigoestacion, ls.denominacion, ls.direccion, ls.coronatarifaria, s.lineas, s.codigoempresa, s.geometry_x, s.geometry_y, ls.codigogestionlinea,s.interurbanos_codigoemt_crtm, s.interurbanos_codigoemt_empresa, s.codigoctmestacionredmetro" +
                                " FROM stop s, linestop ls" +
                                " WHERE  ls.numerolineausuario LIKE ? ";
                        argList.add(metroRoute + "%");
                    } else {
                        SQL_ROW = "SELECT ls.idflinea, ls.idfestacion, ls.numerolineausuario, ls.modo, ls.numeroorden, ls.codigoestacion, ls.denominacion, ls.direccion, ls.coronatarifaria, s.lineas, s.codigoempresa, s.geometry_x, s.geometry_y, ls.codigogestionlinea,s.interurbanos_codigoemt_crtm, s.interurbanos_codigoemt_empresa, s.codigoctmestacionredmetro" +
                                " FROM stop s, linestop ls" +
                                " WHERE  ls.numerolineausuario LIKE ? AND ls.sentido = " + sentido + " ";
                        // No wildcard here, so this LIKE works as a case-insensitive equality for
                        // ASCII text.
                        argList.add(metroRoute);
                    }

                } else {
                    SQL_ROW = "SELECT ls.idflinea, ls.idfestacion, ls.numerolineausuario, ls.modo, ls.numeroorden, ls.codigoestacion, ls.denominacion, ls.direccion, ls.coronatarifaria, s.lineas, s.codigoempresa, s.geometry_x, s.geometry_y, ls.codigogestionlinea,s.interurbanos_codigoemt_crtm, s.interurbanos_codigoemt_empresa, s.codigoctmestacionredmetro" +
                            " FROM stop s, linestop ls" +
                            " WHERE  ";
                }
            } else if (line.getCodMode() != null && line.getCodMode().equals("6")) {
                // For mode "6" a stop matches on either the line code or the short description,
                // limited to one direction.
                SQL_ROW = "SELECT ls.idflinea, ls.idfestacion, ls.numerolineausuario, ls.modo, ls.numeroorden, ls.codigoestacion, ls.denominacion, ls.direccion, ls.coronatarifaria, s.lineas, s.codigoempresa, s.geometry_x, s.geometry_y, ls.codigogestionlinea,s.interurbanos_codigoemt_crtm, s.interurbanos_codigoemt_empresa, s.codigoctmestacionredmetro" +
                        " FROM stop s, linestop ls" +
                        " WHERE  (ls.idflinea = ? OR ls.numerolineausuario = ?) AND ls.sentido = " + sentido + " ";
                argList.add(String.valueOf(line.getCodLine()));
                argList.add(String.valueOf(line.getShortDescription()));
            } else if (line.getCodMode() != null && line.getCodMode().equals("4") && 
            		(line.getCodLine().equals("4__6_1__") ||
            		line.getCodLine().equals("4__6_2__") ||
            		line.getCodLine().equals("4__12_1__") ||
            		line.getCodLine().equals("4__12_2__"))){
                // These four mode-4 line codes are matched without a sentido filter, so both
                // directions come back together.
                SQL_ROW = "SELECT ls.idflinea, ls.idfestacion, ls.numerolineausuario, ls.modo, ls.numeroorden, ls.codigoestacion, ls.denominacion, ls.direccion, ls.coronatarifaria, s.lineas, s.codigoempresa, s.geometry_x, s.geometry_y, ls.codigogestionlinea,s.interurbanos_codigoemt_crtm, s.interurbanos_codigoemt_empresa, s.codigoctmestacionredmetro" +
                        " FROM stop s, linestop ls" +
                        " WHERE  (ls.idflinea = ? OR ls.numerolineausuario = ?) ";
                argList.add(String.valueOf(line.getCodLine()));
                argList.add(String.valueOf(line.getShortDescription()));
            } else {
                // Any other mode matches only on the line code and one direction.
                SQL_ROW = "SELECT ls.idflinea, ls.idfestacion, ls.numerolineausuario, ls.modo, ls.numeroorden, ls.codigoestacion, ls.denominacion, ls.direccion, ls.coronatarifaria, s.lineas, s.codigoempresa, s.geometry_x, s.geometry_y, ls.codigogestionlinea,s.interurbanos_codigoemt_crtm, s.interurbanos_codigoemt_empresa, s.codigoctmestacionredmetro" +
                        " FROM stop s, linestop ls" +
                        " WHERE  ls.idflinea = ? AND ls.sentido = " + sentido + " ";
                argList.add(String.valueOf(line.getCodLine()));
            }

            // Added to every branch; the mode placeholder is the last one, so its argument is
            // added last. Joining on s.modo = ls.modo keeps stops of other modes that share an id
            // out of the result.
            SQL_ROW = SQL_ROW + " AND ls.modo = ? "
                    + " AND s.modo = ls.modo "
                    + " AND ls.idfestacion = s.idestacion "
                    + " order by ls.numeroorden asc;";
            argList.add(String.valueOf(line.getCodMode()));

            Cursor cursor = db.rawQuery(SQL_ROW, argList.toArray(new String[0]));

            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    do {
                        LineStop lineStop = new LineStop();
                        // Indexes follow this method's select list, which orders its columns
                        // differently from getAllLineStops.
                        lineStop.setIdflinea(cursor.getString(0));
                        lineStop.setIdfestacion(cursor.getString(1));
                        lineStop.setNumerolineausuario(cursor.getString(2));
                        lineStop.setModo(cursor.getInt(3));
                        lineStop.setNumeroorden(cursor.getInt(4));
                        lineStop.setCodigoestacion(cursor.getString(5));
                        lineStop.setDenominacion(cursor.getString(6));
                        lineStop.setDireccion(cursor.getString(7));
                        lineStop.setCoronatarifaria(cursor.getString(8));
                        lineStop.setLineas(cursor.getString(9));
                        lineStop.setCodigoempresa(cursor.getString(10));
                        double geometry_x = cursor.getDouble(11);
                        double geometry_y = cursor.getDouble(12);
                        Geometry geometry = new Geometry();
                        geometry.setGeometry_x(geometry_x);
                        geometry.setGeometry_y(geometry_y);
                        lineStop.setGeometry(geometry);
                        lineStop.setCodigogestionlinea(cursor.getString(13));
                        lineStop.setInterurbanos_codigoemt_crtm(cursor.getString(14));
                        lineStop.setInterurbanos_codigoemt_empresa(cursor.getString(15));
                        lineStop.setCodigoctmestacionredmetro(cursor.getString(16));

                        data.add(lineStop);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }

        getInstance(context).close(); // Closing database connection

        return data;
    }

    /**
     * A non-zero category takes priority, and the search term is then ignored. Results are sorted
     * by nightService, then by the numeric value of shortDescription, then by its text.
     */
    public static List<Line> getBusLines(Context context, int category, String terminoBusqueda) {
        List<Line> data = new ArrayList<>();
        String SQL_ROW = "";
        String[] args = null;
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        if (db != null) {
            if (category != 0) {
                // Each category maps to fixed codMode values: bus EMT to 6, interurbanos to 8
                // without four excluded codes, metro to 4 or 10, and cercanías to 5.
                if (category == Constants.LINE_MODE_BUS_EMT) {
                    SQL_ROW = "SELECT codLine, shortDescription, description, headerA, headerB, codMode, nightService, colorLine, text_colorLine, companyCode" +
                            " FROM line" +
                            " where codMode = 6  ";
                } else if (category == Constants.LINE_MODE_BUS_INTERURBANOS) {
                    SQL_ROW = "SELECT codLine, shortDescription, description, headerA, headerB, codMode, nightService, colorLine, text_colorLine, companyCode" +
                            " FROM line" +
                            " where codMode = 8 AND  codLine not in ('8__SE1___','8__SE2___', '8__SE7___', '8__SE9___')   ";
                } else if (category == Constants.LINE_MODE_METRO) {
                    SQL_ROW = "SELECT codLine, shortDescription, description, headerA, headerB, codMode, nightService, colorLine, text_colorLine, companyCode" +
                            " FROM line" +
                            " where codMode = 4 OR codMode = 10 ";
                } else if (category == Constants.LINE_MODE_CERCANIAS) {
                    SQL_ROW = "SELECT codLine, shortDescription, description, headerA, headerB, codMode, nightService, colorLine, text_colorLine, companyCode" +
                            " FROM line" +
                            " where codMode = 5 ";
                } else {
                    SQL_ROW = "SELECT codLine, shortDescription, description, headerA, headerB, codMode, nightService, colorLine, text_colorLine, companyCode" +
                            " FROM line" +
                            " where ";
                }
                // In SQLite, a cast to "unsigned" takes numeric affinity, so "2" sorts before
                // "10". Text with no leading number casts to 0, and those rows are then ordered by
                // shortDescription.
                SQL_ROW = SQL_ROW + " order by nightService asc, cast(shortDescription as unsigned) ASC, shortDescription ASC;";
            } else if (terminoBusqueda != null && !terminoBusqueda.equals("")) {

                Utils.convertToInt(terminoBusqueda);
                SQL_ROW = "SELECT codLine, shortDescription, description, headerA, headerB, codMode, nightService, colorLine, text_colorLine, companyCode" +
                        " FROM line" +
                        " where codMode != 9 AND  codLine not in ('8__SE1___','8__SE2___', '8__SE7___', '8__SE9___') " +
                        " AND (description like ? OR shortDescription like ?) order by nightService asc, cast(shortDescription as unsigned), shortDescription ASC;";
                // The same pattern is bound twice, once for description and once for
                // shortDescription.
                args = new String[]{"%" + terminoBusqueda + "%", "%" + terminoBusqueda + "%"};
            } else {
                SQL_ROW = "SELECT codLine, shortDescription, description, headerA, headerB, codMode, nightService, colorLine, text_colorLine, companyCode" +
                        " FROM line" +
                        " where ;";
            }

            Cursor cursor = db.rawQuery(SQL_ROW, args);

            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    do {
                        Line linea = new Line();
                        // Indexes follow the select list, codLine through companyCode.
                        linea.setCodLine(cursor.getString(0));
                        linea.setShortDescription(cursor.getString(1));
                        linea.setDescription(cursor.getString(2));
                        linea.setHeaderA(cursor.getString(3));
                        linea.setHeaderB(cursor.getString(4));
                        linea.setCodMode(cursor.getString(5));
                        linea.setNightService(cursor.getInt(6));
                        linea.setColorLine(cursor.getString(7));
                        linea.setText_colorLine(cursor.getString(8));
                        linea.setCompanyCode(cursor.getString(9));
                        data.add(linea);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }

        // Releases the connection counted at the start of this method.
        getInstance(context).close(); // Closing database connection

        return data;
    }
}
