/*
 * Loads bus lines from the local database off the UI thread and hands them to a TaskLineManager.
 * The mode and query given to the constructor are passed to DatabaseHelper.getBusLines in
 * doInBackground, and onPostExecute delivers the list through onLineLoaded. Arguments passed to
 * execute are not used.
 */
package es.melvono.busmadrid.apk.task;

import android.content.Context;
import android.os.AsyncTask;

import es.melvono.busmadrid.apk.activity.LogHelper;
import es.melvono.busmadrid.apk.database.DatabaseHelper;
import es.melvono.busmadrid.apk.interfaces.TaskLineManager;
import es.melvono.busmadrid.apk.model.Line;

import java.util.ArrayList;
import java.util.List;

public class TaskBusLine extends AsyncTask<String, Float, List<Line>> {

    public final Context context;
    public final TaskLineManager taskManager;
    public final String query;
    public final int mode;

    public TaskBusLine(Context context, TaskLineManager taskManager, int mode, String query) {
        this.context = context;
        this.taskManager = taskManager;
        this.query = query;
        this.mode = mode;
    }

    @Override
    public void onPreExecute() {}

    @Override
    public List<Line> doInBackground(String... params) {

        // Starts as an empty list, which is what gets returned when the query throws.
        List<Line> lines = new ArrayList<>();

        try {

            // Called for its side effect before the static query; its return value is discarded.
            DatabaseHelper.getInstance(context);
            lines = DatabaseHelper.getBusLines(context, mode, query);

        } catch (Exception ex) {
            LogHelper.create(ex, "TaskBusLine").log(ex.getMessage());
        }

        return lines;
    }

    @Override
    public void onPostExecute(List<Line> result) {
        // With no manager the loaded list is dropped.
        if(this.taskManager != null) {
            this.taskManager.onLineLoaded(result);
        }
    }
}
