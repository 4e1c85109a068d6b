/*
 * Loads the stops of one bus line and route from the local database in the background and passes
 * them to a TaskLineStopManager on the UI thread. doInBackground queries
 * DatabaseHelper.getBusLineStops with the line and route fixed at construction, ignoring execute
 * arguments. onPostExecute forwards the result to onLineStopLoaded.
 */
package es.melvono.busmadrid.apk.task;

import android.content.Context;
import android.os.AsyncTask;

import es.melvono.busmadrid.apk.activity.LogHelper;
import es.melvono.busmadrid.apk.database.DatabaseHelper;
import es.melvono.busmadrid.apk.interfaces.TaskLineStopManager;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.model.LineStop;

import java.util.ArrayList;
import java.util.List;

public class TaskBusLineStop extends AsyncTask<String, Float, List<LineStop>> {

    public final Context context;
    public final TaskLineStopManager taskManager;
    public final Line line;
    public final int route;

    public TaskBusLineStop(Context context, TaskLineStopManager taskManager, Line line, int route) {
        this.context = context;
        this.taskManager = taskManager;
        this.line = line;
        this.route = route;
    }

    @Override
    public void onPreExecute() {}

    @Override
    public List<LineStop> doInBackground(String... params) {

        // Returned as an empty list when the query throws; the exception is only logged.
        List<LineStop> lineStops = new ArrayList<>();

        try {
            // Called for its side effect before the static query; its return value is discarded.
            DatabaseHelper.getInstance(context);
            lineStops = DatabaseHelper.getBusLineStops(context, this.line, this.route);
        } catch (Exception ex) {
            LogHelper.create(ex, "TaskStop").log(ex.getMessage());
        }

        return lineStops;
    }

    @Override
    public void onPostExecute(List<LineStop> result) {
        // A null manager means the result is discarded.
        if(this.taskManager != null) {
            this.taskManager.onLineStopLoaded(result);
        }
    }
}
