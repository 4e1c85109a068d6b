/*
 * Resolves the favorite stop codes held by FavoritesEngine into Stop records from the local
 * database, in the background, and reports them to a TaskFavoriteManager. doInBackground skips the
 * database entirely when there are no codes. onPostExecute passes the list to
 * onFavoriteStopsLoaded.
 */
package es.melvono.busmadrid.apk.task;

import android.content.Context;
import android.os.AsyncTask;

import es.melvono.busmadrid.apk.activity.LogHelper;
import es.melvono.busmadrid.apk.database.DatabaseHelper;
import es.melvono.busmadrid.apk.engine.FavoritesEngine;
import es.melvono.busmadrid.apk.interfaces.TaskFavoriteManager;
import es.melvono.busmadrid.apk.model.Stop;

import java.util.ArrayList;
import java.util.List;

public class TaskFavorite extends AsyncTask<String, Float, List<Stop>> {

    public final Context context;
    public final TaskFavoriteManager taskManager;

    public TaskFavorite(Context context, TaskFavoriteManager taskManager) {
        this.context = context;
        this.taskManager = taskManager;
    }

    @Override
    public void onPreExecute() {}

    @Override
    public List<Stop> doInBackground(String... params) {
        List<Stop> favoriteStops = new ArrayList<>();

        // These calls sit outside the try block, so an exception here is not logged and escapes
        // doInBackground.
        FavoritesEngine.getInstance();
        List<String> favoriteCodes = FavoritesEngine.getStopsFavorites();

        // A null or empty code list returns the empty list without touching the database.
        if(favoriteCodes != null && favoriteCodes.size() > 0) {
            try {
                DatabaseHelper.getInstance(context);
                // A null query with a code list selects stops by their codes, the reverse of the
                // call in TaskStop.
                favoriteStops = DatabaseHelper.getAllLineStops(context, null, favoriteCodes);
            } catch (Exception ex) {
                LogHelper.create(ex, "TaskFavorite").log(ex.getMessage());
            }
        }

        return favoriteStops;
    }

    @Override
    public void onPostExecute(List<Stop> result) {
        if(this.taskManager != null) {
            this.taskManager.onFavoriteStopsLoaded(result);
        }
    }
}
