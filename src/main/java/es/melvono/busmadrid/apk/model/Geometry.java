/*
 * Serializable pair of x and y coordinates that Stop and LineStop read directly and format as
 * text.
 */
package es.melvono.busmadrid.apk.model;

import java.io.Serializable;

public class Geometry implements Serializable {
    public double geometry_x;
    public double geometry_y;

    public void setGeometry_x(double geometry_x) {
        this.geometry_x = geometry_x;
    }

    public void setGeometry_y(double geometry_y) {
        this.geometry_y = geometry_y;
    }
}
