/*
 * Wraps a transport stop as a map cluster item. Its position, title and snippet are fixed at
 * construction, and the stop is kept so it can be retrieved from the marker.
 */
package es.melvono.busmadrid.apk.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MapStopMarkerItem implements ClusterItem {
    public Stop getStop() {
        return mStop;
    }

    public final Stop mStop;
    public final LatLng mPosition;
    public final String mTitle;
    public final String mSnippet;

    public MapStopMarkerItem(double lat, double lng, String title, String snippet, Stop item) {
        // As with the bike marker, the position comes from the arguments; the stop's own geometry
        // is not read here.
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
        mStop = item;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }
}
