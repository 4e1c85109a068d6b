package es.melvono.busmadrid.apk.model;

import java.io.Serializable;

/**
 * Point coordinates of a station or stop.
 */
public class Geometry implements Serializable {
    public double geometry_x;
    public double geometry_y;
}
