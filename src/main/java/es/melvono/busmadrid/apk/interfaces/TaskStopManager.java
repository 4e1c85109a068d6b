/*
 * Callback that receives the loaded list of stops.
 */
package es.melvono.busmadrid.apk.interfaces;

import es.melvono.busmadrid.apk.model.Stop;

import java.util.List;

public interface TaskStopManager {
    void onStopsLoaded(List<Stop> stopsList);
}
