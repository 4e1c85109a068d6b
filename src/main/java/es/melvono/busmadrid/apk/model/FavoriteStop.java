/*
 * Serializable record of a favorite stop: its stop id with a user alias and color.
 */
package es.melvono.busmadrid.apk.model;

import java.io.Serializable;

public class FavoriteStop implements Serializable {

    /**
     * Changing this value makes previously serialized instances of this class unreadable.
     */
    private static final long    serialVersionUID      = -1979993078170192285L;

    public FavoriteStop(){
    }

    public FavoriteStop(String idestacion, String alias, String color) {
        this.idestacion = idestacion;
        this.alias = alias;
        this.color = color;
    }

    public String idestacion;
    public String alias;
    public String color;
}
