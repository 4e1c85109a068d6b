/*
 * Serializable record of a transport stop: id, mode, station and company codes, full and short
 * names, observations, location codes, fare zone fields, interurban codes, served lines and
 * geometry. It can be filled by the twenty-argument constructor or by the setters, and every field
 * has one. getGeometry_x and getGeometry_y format the coordinates through Utils and return ""
 * while geometry is null.
 */
package es.melvono.busmadrid.apk.model;

import es.melvono.busmadrid.apk.helper.Utils;

import java.io.Serializable;

public class Stop implements Serializable {
    /**
     * Same number as FavoriteStop's UID, but each class's UID is checked on its own; changing this
     * one makes stored Stop objects unreadable.
     */
    private static final long serialVersionUID = -1979993078170192285L;
    /**
     * Leaves every field null or 0, so both coordinate getters return "" until geometry is set.
     */
    public Stop() {
    }

    /**
     * The arguments are not in field order. lines comes second to last, just before geometry;
     * neighborhood goes to barrio, fareRing to coronatarifaria and transportZone to
     * zonatransporte.
     */
    public Stop(String stopId, int mode, String codeStop, String denominacion,
                String observations, String codeCTMRedMetro,
                String codeEmpresa, String denominacionAbreviada,
                String codeProv, String codeMunicipality,
                String codePostal, String distrito,
                String neighborhood, String fareRing,
                String corona123, String transportZone,
                String codEMTCRTMInterurban, String codEMTCRTMEmpresarialInterurban,
                String lines, Geometry geometry) {
        this.idestacion = stopId;
        this.modo = mode;
        this.codigoestacion = codeStop;
        this.denominacion = denominacion;
        this.observaciones = observations;
        this.codigoctmestacionredmetro = codeCTMRedMetro;
        this.codigoempresa = codeEmpresa;
        this.denominacionabrevida = denominacionAbreviada;
        this.codigoprovincia = codeProv;
        this.codigomunicipio = codeMunicipality;
        this.codigopostal = codePostal;
        this.distrito = distrito;
        this.barrio = neighborhood;
        this.coronatarifaria = fareRing;
        this.corona123 = corona123;
        this.zonatransporte = transportZone;
        this.interurbanos_codigoemt_crtm = codEMTCRTMInterurban;
        this.interurbanos_codigoemt_empresa = codEMTCRTMEmpresarialInterurban;
        this.lineas = lines;
        this.geometry = geometry;
    }

    public String idestacion;
    public int modo;
    public String codigoestacion;
    public String denominacion;
    public String observaciones;
    public String codigoctmestacionredmetro;
    public String codigoempresa;
    public String denominacionabrevida;
    public String lineas;

    // Codigos de localización
    public String codigoprovincia;
    public String codigomunicipio;
    public String codigopostal;
    public String distrito;
    public String barrio;

    // Tipos de tickets de billete
    public String coronatarifaria;
    public String corona123;
    public String zonatransporte;

    // Campos con datos en las paradas interurbanas
    public String interurbanos_codigoemt_crtm;
    public String interurbanos_codigoemt_empresa;

    // Geometry
    public Geometry geometry;

    /**
     * Returns "" only when geometry is null; any set geometry goes through
     * Utils.convertDoubletoString, even an unset x of 0.0.
     */
    public String getGeometry_x() {
        if (this.geometry != null) {
            return Utils.convertDoubletoString(this.geometry.geometry_x);
        }
        return "";
    }

    /**
     * Same rule as getGeometry_x, applied to y.
     */
    public String getGeometry_y() {
        if (this.geometry != null) {
            return Utils.convertDoubletoString(this.geometry.geometry_y);
        }
        return "";
    }

    public void setBarrio(String barrio) {
        this.barrio = barrio;
    }

    public void setCodigoctmestacionredmetro(String codigoctmestacionredmetro) {
        this.codigoctmestacionredmetro = codigoctmestacionredmetro;
    }

    public void setCodigoempresa(String codigoempresa) {
        this.codigoempresa = codigoempresa;
    }

    public void setCodigoestacion(String codigoestacion) {
        this.codigoestacion = codigoestacion;
    }

    public void setCodigomunicipio(String codigomunicipio) {
        this.codigomunicipio = codigomunicipio;
    }

    public void setCodigopostal(String codigopostal) {
        this.codigopostal = codigopostal;
    }

    public void setCodigoprovincia(String codigoprovincia) {
        this.codigoprovincia = codigoprovincia;
    }

    public void setCorona123(String corona123) {
        this.corona123 = corona123;
    }

    public void setCoronatarifaria(String coronatarifaria) {
        this.coronatarifaria = coronatarifaria;
    }

    public void setDenominacion(String denominacion) {
        this.denominacion = denominacion;
    }

    public void setDenominacionabrevida(String denominacionabrevida) {
        this.denominacionabrevida = denominacionabrevida;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    /**
     * Stores the reference as given, so later changes to that Geometry show through both
     * coordinate getters.
     */
    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public void setIdestacion(String idestacion) {
        this.idestacion = idestacion;
    }

    public void setInterurbanos_codigoemt_crtm(String interurbanos_codigoemt_crtm) {
        this.interurbanos_codigoemt_crtm = interurbanos_codigoemt_crtm;
    }

    public void setInterurbanos_codigoemt_empresa(String interurbanos_codigoemt_empresa) {
        this.interurbanos_codigoemt_empresa = interurbanos_codigoemt_empresa;
    }

    public void setLineas(String lineas) {
        this.lineas = lineas;
    }

    public void setModo(int modo) {
        this.modo = modo;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public void setZonatransporte(String zonatransporte) {
        this.zonatransporte = zonatransporte;
    }
}
