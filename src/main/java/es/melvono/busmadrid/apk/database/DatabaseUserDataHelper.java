/*
 * Keeps the user's own data (favorite stops, their display order and a transport card) in a SQLite
 * file that ships as an asset and is copied into place when the helper first creates it. A single
 * shared instance comes from getInstance, and the query and update methods open the database
 * through it and close it in finally. The overridden get and close methods keep a count, so the
 * underlying connection closes only when the count falls back to zero. Favorites live in two
 * tables joined on idestacion: favorite_stop holds alias and color, and favorite_stop_order holds
 * the position used for sorting. On the first copy, favorites kept in shared preferences are moved
 * into these tables and the preferences are emptied.
 */
package es.melvono.busmadrid.apk.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.melvono.busmadrid.apk.engine.MigrateFavoriteHelper;
import es.melvono.busmadrid.apk.helper.SystemHelper;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.model.CardInformation;
import es.melvono.busmadrid.apk.model.CardInformationTicket;
import es.melvono.busmadrid.apk.model.FavoriteStop;
import es.melvono.busmadrid.apk.model.Stop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseUserDataHelper extends SQLiteOpenHelper {

	/**
	 * Set by the constructor from the app's database path; copyDatabase writes the asset to it, so
	 * it must be set before a copy runs.
	 */
	public static File DATABASE_FILE;
	public final Context mContext;

	private static final String DATABASE_NAME = "UserData.db";
	private static final int DATABASE_VERSION = 2;
	private static final String TAG = "DatabaseUserDataHelper";
	/**
	 * Set by onCreate or onUpgrade during the constructor's first open; mInvalidDatabaseFile makes
	 * the constructor copy the asset over the new file, and it is cleared only once that copy and
	 * the migration finish.
	 */
	public boolean mInvalidDatabaseFile = false, mIsUpgraded = false;
	/**
	 * Created lazily by getInstance; copyDatabase also sets it to the helper still under
	 * construction, so the migration inserts reach this same object.
	 */
	public static DatabaseUserDataHelper mInstance = null;
	/**
	 * Number of callers holding the connection through the overridden getters; close decrements it
	 * and closes the real connection at zero.
	 */
	public final AtomicInteger mOpenConnections = new AtomicInteger();

	public DatabaseUserDataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
		// Getting the database triggers (if necessary) onCreate or onUpgrade
		// which will set flags.

		SQLiteDatabase db = null;
		// A SQLiteException from the first open is only logged, and the constructor still returns
		// a helper.
		try {
			// Get the database only for its side effect; no caller uses it, so it is not counted
			db = super.getReadableDatabase();
			if (db != null) db.close();

			// Find out what the path of the database file is
			DATABASE_FILE = mContext.getDatabasePath(DATABASE_NAME);

			// Replace the file from assets when it was just created or upgraded
			if (mInvalidDatabaseFile == true)
				copyDatabase(mContext);
			if (mIsUpgraded == true) {
				Log.e(TAG, "doUpgrade");
			}
		} catch (SQLiteException e){
			Log.e(TAG,e.getMessage());
			FirebaseCrashlytics.getInstance().log(e.getMessage());
		}
		finally {
			// Close the database if it opened in this method
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	@Override
	public synchronized void close() {
		mOpenConnections.decrementAndGet();
		// Every get of the database increments and every static method calls close once in
		// finally, so the shared connection is only really closed when no caller still uses it.
		if (mOpenConnections.get() == 0) {
			super.close();
		}
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		// The count rises before the open is attempted, so when super throws, the caller's close
		// in finally still brings it back down.
		mOpenConnections.incrementAndGet();
		return super.getWritableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		mOpenConnections.incrementAndGet();
		return super.getReadableDatabase();
	}

	/**
	 * Synchronized so concurrent first calls build only one helper; the application context is
	 * stored, so the singleton does not hold on to the caller's context.
	 */
	public static synchronized DatabaseUserDataHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DatabaseUserDataHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Runs inside the constructor's first open, before DATABASE_FILE is set; no tables are created
	 * here because the file is about to be overwritten by the asset.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only flag the file; the constructor copies it from assets
		mInvalidDatabaseFile = true;
		Log.e(TAG, "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db,
						  int oldVersion, int newVersion) {
		// The user's file is kept, with its favorites and cards
		mIsUpgraded = true;
		Log.e(TAG, "onUpgrade");
	}

	@Override
	public synchronized void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Foreign keys are a per-connection setting, so they are turned on again each time a
		// writable connection opens.
		if (!db.isReadOnly()) {
			// Enable foreign key constraints
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	/**
	 * Overwrites the freshly created file with the asset, stamps its version, then migrates the
	 * old favorites; on an IOException during the copy it returns before stamping or migrating, so
	 * mInvalidDatabaseFile stays true.
	 */
	public final void copyDatabase(Context context) {

		// Open your local db as the input stream
		InputStream myInput = null;

		// Open the empty db as the output stream
		OutputStream myOutput = null;

		try {
			AssetManager assetManager = mContext.getResources().getAssets();

			// The asset has the same base name with an .mp3 extension, so UserData.db is read from
			// UserData.mp3.
			myInput = assetManager.open( DATABASE_NAME.replaceAll(".db", ".mp3") );
			
			// transfer bytes from the input file to the output file
			myOutput = new FileOutputStream(DATABASE_FILE);
			// Copies in 1024-byte chunks; only length bytes are written each time, so the last
			// short read is not padded.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) != -1) {
				myOutput.write(buffer, 0, length);
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
			FirebaseCrashlytics.getInstance().log(e.getMessage());
			// A failed copy leaves no file behind, so the next start copies it again
			SQLiteDatabase.deleteDatabase(DATABASE_FILE);
			return;
		}
		finally {
			// Close the input stream
			if (myInput != null) {
				try {
					myInput.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
					FirebaseCrashlytics.getInstance().log(e.getMessage());
				}
			}

			// Close the output stream
			if (myOutput != null) {
				try {
					myOutput.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
					FirebaseCrashlytics.getInstance().log(e.getMessage());
				}
			}
		}

		SQLiteDatabase db = null;
		try {
			// Stamping user_version with DATABASE_VERSION lets the next open by this helper see a
			// current file, so onCreate and onUpgrade do not run against the copied schema.
			db = SQLiteDatabase.openDatabase(DATABASE_FILE.getAbsolutePath(),
					null, SQLiteDatabase.OPEN_READWRITE);
			db.execSQL("PRAGMA user_version = " + DATABASE_VERSION);
		} catch (SQLiteException e){
			Log.e(TAG, e.getMessage());
			FirebaseCrashlytics.getInstance().log(e.getMessage());
		} finally {
			// We are going to always close this one, the user
			// will open their own when they query
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		// Migrate the favorites stored in the shared preferences; the inserts reach this helper
		// through getInstance
		mInstance = this;
		// The favorites list and the alias and color tables are parsed from three preference
		// strings; aliases and colors are keyed by the old favorite code.
		List<String> listOldFavoritesStops = MigrateFavoriteHelper.getStopsFavoritesList( SystemHelper.getStringSharedPreferences(context,"NewBusMadrid_StopsFavorites") );
		Hashtable<String,String> tableOldAliasFavorite = MigrateFavoriteHelper.getAliasStopsFavorites( SystemHelper.getStringSharedPreferences(context,"NewBusMadrid_StopsFavoritesAlias") );
		Hashtable<String,String> tableOldColorFavorite = MigrateFavoriteHelper.getAliasStopsFavorites( SystemHelper.getStringSharedPreferences(context,"NewBusMadrid_StopsFavoriteColor") );
		if (listOldFavoritesStops != null && listOldFavoritesStops.size() > 0) {
			for (String idFavorite : listOldFavoritesStops) {
				// The old codes are EMT numbers (stop.codigoempresa); a code with no stop is dropped.
				List<Stop> oldStops = DatabaseHelper.getOldFavoritesAllLineStops(context, Collections.singletonList(idFavorite));
				// Empty codes are skipped; the first stop found supplies idestacion, and a missing
				// alias or color becomes an empty string.
				if (idFavorite != null && !idFavorite.equals("") && oldStops.size() > 0) {
					FavoriteStop favoriteStop = new FavoriteStop();
					favoriteStop.idestacion = oldStops.get(0).idestacion;
					favoriteStop.alias = tableOldAliasFavorite.containsKey(idFavorite) ? tableOldAliasFavorite.get(idFavorite) : "";
					favoriteStop.color = tableOldColorFavorite.containsKey(idFavorite) ? tableOldColorFavorite.get(idFavorite) : "";
					insertFavorite(context, favoriteStop);
				}
			}
		}

		// The preferences are emptied even when nothing was migrated, so a later copy finds no old
		// favorites to insert a second time.
		SystemHelper.putStringSharedPreferences(context,"NewBusMadrid_StopsFavorites","");
		SystemHelper.putStringSharedPreferences(context,"NewBusMadrid_StopsFavoritesAlias","");
		SystemHelper.putStringSharedPreferences(context,"NewBusMadrid_StopsFavoriteColor","");

		// Cleared last so a later construction does not copy again; a failed copy returned above.
		mInvalidDatabaseFile = false;
	}

	/**
	 * Empties favorite_stop_order but leaves favorite_stop alone, so favorites keep their alias
	 * and color but drop out of the join used by getFavoriteStop until their order rows are
	 * rebuilt.
	 */
	public static void deleteStopAllFavoriteOrder(Context context) {
		if(context != null) {
			SQLiteDatabase db = null;
			try {
				db = getInstance(context).getWritableDatabase();
				if (db != null) {
					db.delete("favorite_stop_order", null, null);
				}
			} catch (Exception ex) {
				Log.e(TAG,ex.getMessage());
				FirebaseCrashlytics.getInstance().log(ex.getMessage());
			} finally {
				getInstance(context).close();
			}
		}
	}

	/**
	 * Rebuilds the order from scratch in the list's order. Each non-empty id is counted even when
	 * insertStopFavoriteOrder skips it as already present, so ["12", "12", ""] returns 2 although
	 * only one order row is written.
	 */
	public static int resetStopFavoritesOrder(Context context, List<String> listIdFavorites) {
		int contador = 0;
		if(listIdFavorites != null && context != null) {
			deleteStopAllFavoriteOrder(context);
			for (int i = 0; i < listIdFavorites.size(); i++) {
				String stopId = listIdFavorites.get(i);
				if(stopId != null && !stopId.equals("")) {
					insertStopFavoriteOrder(context,stopId);
					contador++;
				}
			}
		}
		return contador;
	}

	/**
	 * Adds an order row only when idStop has none, placing it after the favorites already listed:
	 * with three joined favorites at positions 0 to 2, the new row gets posicion 3. The position
	 * counts rows in the join, so an order row whose favorite_stop row is missing does not raise
	 * it.
	 */
	public static void insertStopFavoriteOrder(Context context, String idStop) {
		if(context != null && idStop != null && !idStop.equals("")) {
			SQLiteDatabase db = null;
			int findFavoriteOrder = 0;
			Cursor cursor = null;
			try {
				db = getInstance(context).getReadableDatabase();
				if (db != null) {

					String query = "SELECT idestacion FROM favorite_stop_order WHERE idestacion = ?;";

					cursor = db.rawQuery(query, new String[]{idStop});
					if (cursor != null && cursor.moveToFirst()) {
						do {
							// The value is not used; any returned row marks the stop as already
							// ordered.
							cursor.getString(0);
							findFavoriteOrder = 1;
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception ex) {
				Log.e(TAG,ex.getMessage());
				FirebaseCrashlytics.getInstance().log(ex.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				getInstance(context).close();
			}

			if(findFavoriteOrder == 0) {
				int posicion = getFavoriteStop(context).size();
				try {
					db = getInstance(context).getWritableDatabase();
					if (db != null) {
						ContentValues contentValue = new ContentValues();
						contentValue.put("idestacion", idStop);
						contentValue.put("posicion", posicion);
						db.replace("favorite_stop_order", null, contentValue);
					}
				} catch (Exception ex) {
					Log.e(TAG,ex.getMessage());
					FirebaseCrashlytics.getInstance().log(ex.getMessage());
				} finally {
					getInstance(context).close();
				}
			}
		}
	}

	/**
	 * Writes the alias and color for one stop with replace and returns the row id it reports, or 0
	 * when context or stopFavorite is null; the stop does not appear in getFavoriteStop until it
	 * also has an order row.
	 */
	public static int insertStopFavorite(Context context, FavoriteStop stopFavorite) {
		int result = 0;
		if(context != null) {
			SQLiteDatabase db = null;
			try {
				db = getInstance(context).getWritableDatabase();
				if (db != null && stopFavorite != null) {
					ContentValues contentValue = new ContentValues();
					contentValue.put("idestacion", stopFavorite.idestacion);
					contentValue.put("alias", stopFavorite.alias);
					contentValue.put("color", stopFavorite.color);
					result = (int) db.replace("favorite_stop", null, contentValue);
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage());
				FirebaseCrashlytics.getInstance().log(ex.getMessage());
			} finally {
				getInstance(context).close();
			}
		}
		return result;
	}

	/**
	 * The favorite_stop row goes in first; the order position is computed from the joined
	 * favorites, and the stop being added has no order row yet, so it is not counted.
	 */
	public static void insertFavorite(Context context,FavoriteStop stopFavorite) {
		if(stopFavorite != null && context != null) {
			insertStopFavorite(context, stopFavorite);
			insertStopFavoriteOrder(context,stopFavorite.idestacion);
		}
	}

	/**
	 * Counts order rows matching idStop and ignores null or empty ids; String.valueOf turns a null
	 * idStop into the text "null", which is then matched as is.
	 */
	public static int getSizeFavoriteStopOrder(Context context, String idStop) {
		List<String> list = new ArrayList<>();
		if(context != null) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = getInstance(context).getReadableDatabase();
				if (db != null) {
					String query = "SELECT idestacion FROM favorite_stop_order WHERE idestacion = ?;";

					cursor = db.rawQuery(query, new String[]{String.valueOf(idStop)});
					if (cursor != null && cursor.moveToFirst()) {
						do {
							String id = cursor.getString(0);
							if (id != null && !id.equals("")) {
								list.add(id);
							}
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception ex) {
				Log.e(TAG,ex.getMessage());
				FirebaseCrashlytics.getInstance().log(ex.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				getInstance(context).close();
			}
		}
		return list.size();
	}

	/**
	 * Returns favorites in ascending posicion; only stops present in both tables appear, and an
	 * empty list comes back on a null context or any error.
	 */
	public static List<FavoriteStop> getFavoriteStop(Context context) {
		List<FavoriteStop> list = new ArrayList<>();
		if(context != null) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = getInstance(context).getReadableDatabase();
				if (db != null) {
					String query = "SELECT fs.idestacion, fs.alias, fs.color FROM favorite_stop fs, favorite_stop_order fso WHERE fso.idestacion = fs.idestacion ORDER BY fso.posicion asc;";

					cursor = db.rawQuery(query, null);
					if (cursor != null && cursor.moveToFirst()) {
						do {
							FavoriteStop favoriteStop = new FavoriteStop();
							favoriteStop.idestacion = cursor.getString(0);
							favoriteStop.alias = cursor.getString(1);
							favoriteStop.color = cursor.getString(2);
							list.add(favoriteStop);
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception ex) {
				Log.e(TAG,ex.getMessage());
				FirebaseCrashlytics.getInstance().log(ex.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				getInstance(context).close();
			}
		}
		return list;
	}

	/**
	 * Uses the same join narrowed to one id and returns its first row, or null when the stop lacks
	 * a row in either table.
	 */
	public static FavoriteStop getFavorite(Context context,String idStop) {
		List<FavoriteStop> list = new ArrayList<>();
		FavoriteStop favoriteStop = null;
		if(context != null) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			String query = "SELECT fs.idestacion, fs.alias, fs.color FROM favorite_stop fs, favorite_stop_order fso WHERE fso.idestacion = fs.idestacion AND fso.idestacion = ? ORDER BY fso.posicion asc;";
			try {
				db = getInstance(context).getReadableDatabase();
				if (db != null) {

					cursor = db.rawQuery(query, new String[]{String.valueOf(idStop)});
					if (cursor != null && cursor.moveToFirst()) {
						do {
							FavoriteStop item = new FavoriteStop();
							item.idestacion = cursor.getString(0);
							item.alias = cursor.getString(1);
							item.color = cursor.getString(2);
							list.add(item);
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception ex) {
				Log.e(TAG,ex.getMessage());
				FirebaseCrashlytics.getInstance().log(ex.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				getInstance(context).close();
			}
		}
		if(list.size() > 0) {
			favoriteStop = list.get(0);
		}
		return favoriteStop;
	}

	/**
	 * Reads the card table as one card with a single ticket built from the same row. When several
	 * rows exist, each replaces the previous one, so the last row read is returned; an empty table
	 * gives null.
	 */
	public static CardInformation getCardInformation(Context context) {
		CardInformation cardInformation = null;
		if(context != null) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			String query = "SELECT idCard, alias, isActive, name, chargePurchaseDate, chargeFirstUseDate, chargeLastUseDate FROM card;";

			try {
				db = getInstance(context).getReadableDatabase();
				if (db != null) {

					cursor = db.rawQuery(query, null);
					if (cursor != null && cursor.moveToFirst()) {
						do {
							cardInformation = new CardInformation();
							cardInformation.idCard = cursor.getString(0);
							cardInformation.alias = cursor.getString(1);
							cardInformation.isActive = Utils.convertToBoolean(cursor.getString(2));
							cardInformation.tickets = new ArrayList<>();
							CardInformationTicket cardInformationTicket = new CardInformationTicket();
							cardInformationTicket.name = cursor.getString(3);
							cardInformationTicket.chargePurchaseDate = cursor.getString(4);
							cardInformationTicket.chargeFirstUseDate = cursor.getString(5);
							cardInformationTicket.chargeLastUseDate = cursor.getString(6);
							cardInformation.tickets.add(cardInformationTicket);
						} while (cursor.moveToNext());
					}
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage());
				FirebaseCrashlytics.getInstance().log(ex.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				getInstance(context).close();
			}
		}
		return cardInformation;
	}

	/**
	 * Removes only the order row; the favorite_stop row stays but leaves the join, and the
	 * remaining favorites are then renumbered.
	 */
	public static void deleteFavorite(Context context,String idFavorite) {
		if(idFavorite != null && context != null) {
			SQLiteDatabase db = null;
			try {
				db = getInstance(context).getWritableDatabase();
				if (db != null) {
					db.delete("favorite_stop_order", "idestacion = ?", new String[]{idFavorite});
				}
			} catch (Exception ex) {
				Log.e(TAG,ex.getMessage());
				FirebaseCrashlytics.getInstance().log(ex.getMessage());
			} finally {
				getInstance(context).close();
			}
			// Rebuild the order of the remaining favorites
			List<FavoriteStop> favoriteStopList = getFavoriteStop(context);
			if(favoriteStopList != null) {
				deleteStopAllFavoriteOrder(context);
				for(int i = 0; i < favoriteStopList.size(); i++) {
					FavoriteStop stop = favoriteStopList.get(i);
					if (stop != null) {
						if (insertStopFavorite(context, stop) != 0) {
							insertStopFavoriteOrder(context, stop.idestacion);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the number of rows deleted for the card's id, which is 0 when nothing matched, on
	 * error or for null input.
	 */
	public static int deleteCardInformation(Context context, CardInformation cardInformation) {
		int result = 0;
		if(context != null && cardInformation != null) {
			SQLiteDatabase db = null;
			try {
				db = getInstance(context).getWritableDatabase();
				if (db != null) {
					result = db.delete("card", "idCard = ?", new String[]{String.valueOf(cardInformation.idCard)});
				}
			} catch (Exception ex) {
				Log.e(TAG,ex.getMessage());
				FirebaseCrashlytics.getInstance().log(ex.getMessage());
			} finally {
				getInstance(context).close();
			}
		}
		return result;
	}

	/**
	 * Writes the card and its first ticket into one row with replace; without a ticket, the name
	 * and date columns are left out of the values. Returns the reported row id, or 0 for null
	 * input.
	 */
	public static int updateOrInsertCardInformation(Context context, CardInformation cardInformation) {
		int result = 0;
		if(context != null && cardInformation != null) {
			SQLiteDatabase db = null;
			try {
				db = getInstance(context).getWritableDatabase();
				if (db != null) {
					ContentValues contentValue = new ContentValues();
					contentValue.put("idCard", cardInformation.idCard);
					contentValue.put("isActive", cardInformation.isActive);
					contentValue.put("alias", cardInformation.alias);
					if(cardInformation.tickets != null && cardInformation.tickets.size() > 0) {
						CardInformationTicket ticket = cardInformation.tickets.get(0);
						if(ticket != null) {
							contentValue.put("name", ticket.name);
							contentValue.put("chargePurchaseDate", ticket.chargePurchaseDate);
							contentValue.put("chargeFirstUseDate", ticket.chargeFirstUseDate);
							contentValue.put("chargeLastUseDate", ticket.chargeLastUseDate);
						}
					}
					result = (int) db.replace("card", null, contentValue);
				}
			} catch (Exception ex) {
				Log.e(TAG, ex.getMessage());
				FirebaseCrashlytics.getInstance().log(ex.getMessage());
			} finally {
				getInstance(context).close();
			}
		}
		return result;
	}

	/**
	 * True only when the stop has both a favorite_stop row and an order row, because it relies on
	 * the join in getFavorite.
	 */
	public static boolean existsStop(Context context, String idStop) {
		boolean result = false;
		FavoriteStop stop = getFavorite(context,idStop);
		if(stop != null) {
			result = true;
		}
		return result;
	}

}
