/*
 * Callback that receives the list of lines once they are loaded.
 */
package es.melvono.busmadrid.apk.interfaces;

import es.melvono.busmadrid.apk.model.Line;

import java.util.List;

public interface TaskLineManager {
    void onLineLoaded(List<Line> lineList);
}
