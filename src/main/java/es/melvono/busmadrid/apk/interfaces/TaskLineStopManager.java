/*
 * Callback that receives the loaded list of stops along a line.
 */
package es.melvono.busmadrid.apk.interfaces;

import es.melvono.busmadrid.apk.model.LineStop;

import java.util.List;

public interface TaskLineStopManager {
    void onLineStopLoaded(List<LineStop> lineStops);
}
