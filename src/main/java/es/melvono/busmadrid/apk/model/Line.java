/*
 * Serializable description of a transport line: codes, short and long names, colors, two headers,
 * a link, a night-service int, and company and mode codes. It has getters for three fields and
 * setters for every field except active and urlLine.
 */
package es.melvono.busmadrid.apk.model;

import java.io.Serializable;

/**
 * All fields are public, so code can fill them directly without the setters, as ArrivalTime does
 * with only the two names.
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

    public String getCodLine() {
        return codLine;
    }

    public String getCodMode() {
        return codMode;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setCodLine(String codLine) {
        this.codLine = codLine;
    }

    public void setCodMode(String codMode) {
        this.codMode = codMode;
    }

    public void setColorLine(String colorLine) {
        this.colorLine = colorLine;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeaderA(String headerA) {
        this.headerA = headerA;
    }

    public void setHeaderB(String headerB) {
        this.headerB = headerB;
    }

    public void setNightService(int nightService) {
        this.nightService = nightService;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setText_colorLine(String text_colorLine) {
        this.text_colorLine = text_colorLine;
    }
}
