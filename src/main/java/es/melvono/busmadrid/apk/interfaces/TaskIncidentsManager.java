/*
 * Callback that receives the loaded list of incident RSS items.
 */
package es.melvono.busmadrid.apk.interfaces;

import es.melvono.busmadrid.apk.model.RssItem;

import java.util.List;

public interface TaskIncidentsManager {
    void onIncidentsLoaded(List<RssItem> incidents);
}
