/*
 * Callback that receives the list of favorite stops once loading finishes.
 */
package es.melvono.busmadrid.apk.interfaces;

import es.melvono.busmadrid.apk.model.Stop;

import java.util.List;

public interface TaskFavoriteManager {
    void onFavoriteStopsLoaded(List<Stop> favoriteList);
}
