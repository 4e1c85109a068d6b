/*
 * Searches stops in the local database by a text query in the background and delivers them to a
 * TaskStopManager. doInBackground calls DatabaseHelper.getAllLineStops with the query and no code
 * list. onPostExecute forwards the result to onStopsLoaded unless the manager is null.
 */
package es.melvono.busmadrid.apk.task;

import android.content.Context;
import android.os.AsyncTask;

import es.melvono.busmadrid.apk.activity.LogHelper;
import es.melvono.busmadrid.apk.database.DatabaseHelper;
import es.melvono.busmadrid.apk.interfaces.TaskStopManager;
import es.melvono.busmadrid.apk.model.Stop;

import java.util.ArrayList;
import java.util.List;

public class TaskStop extends AsyncTask<String, Float, List<Stop>> {

    public final Context context;
    public final TaskStopManager taskManager;
    public final String query;

    public TaskStop(Context context, TaskStopManager taskManager, String query) {
        this.context = context;
        this.taskManager = taskManager;
        this.query = query;
    }

    @Override
    public void onPreExecute() {}

    @Override
    public List<Stop> doInBackground(String... params) {
        // Returned unchanged when the query throws, so a failure reaches the manager as an empty
        // list.
        List<Stop> stops = new ArrayList<>();

        try {
            DatabaseHelper.getInstance(context);
            stops = DatabaseHelper.getAllLineStops(context, this.query, null);
        } catch (Exception ex) {
            LogHelper.create(ex, "TaskStop").log(ex.getMessage());
        }


        return stops;
    }

    @Override
    public void onPostExecute(List<Stop> result) {
        if(this.taskManager != null) {
            this.taskManager.onStopsLoaded(result);
        }
    }
}
