/*
 * Serializable record of a service incident: title, description, two links, affected line labels,
 * and a date plus a from/to period.
 */
package es.melvono.busmadrid.apk.model;

import java.io.Serializable;
import java.util.Date;

public class Incident implements Serializable {
    /**
     * Fixed, so serialized copies still load after compatible changes to the class.
     */
    private static final long    serialVersionUID      = 4783140589251841559L;
    public String title;
    public String description;
    public String link;
    public String lineLabels;
    public String url;
    public Date date;
    public Date dateFrom;
    public Date dateTo;

    public Incident(){
    }

    /**
     * The parameter order puts url before link, while the fields are declared link then url;
     * callers must pass them in parameter order.
     */
    public Incident(String title, String description, String url, String link, Date date, Date dateFrom, Date dateTo, String lineLabels){
        this.title = title;
        this.description = description;
        this.url = url;
        this.link = link;
        this.date = date;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.lineLabels = lineLabels;
    }
}
