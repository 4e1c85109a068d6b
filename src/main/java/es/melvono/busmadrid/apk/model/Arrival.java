/*
 * Groups a stop with its arrival times and a current-date string.
 */
package es.melvono.busmadrid.apk.model;

import java.util.List;

public class Arrival {
    public String actualDate;
    public List<ArrivalTime> times;
    public Stop stop;
    public boolean hasSeveralMode = false;

}
