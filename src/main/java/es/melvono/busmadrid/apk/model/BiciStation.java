/*
 * Plain data holder for one bike station: names, counts of bases, docked bikes and free bases,
 * several int flags and a map position.
 */
package es.melvono.busmadrid.apk.model;

public class BiciStation{

    public int id;
    public String name;
    public String number;
    public String address;
    public int light;
    public int total_bases;
    public int dock_bikes;
    public int free_bases;
    public int reservations_count;
    public int no_available;
    public int activate;
    public Geometry geometry;

}
