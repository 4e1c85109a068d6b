package es.melvono.busmadrid.apk.model;

import java.io.Serializable;

/**
 * Transit line; field types follow the source data, so active is a string.
 */
public class Line  implements Serializable{
    public String codLine;
    public String shortDescription;
    public String description;
    public String active;
    public String colorLine;
    public String text_colorLine;
    public String headerA;
    public String headerB;
    public String urlLine;
    public int nightService;
    public String companyCode;
    public String codMode;
}
