/*
 * Serializable record of one stop within a line's itinerary. It holds line and itinerary ids,
 * order number, direction, station, address and zone codes, interurban codes and a geometry.
 * getGeometry_x and getGeometry_y turn the coordinates into text through Utils, and return "" when
 * no geometry is set.
 */
package es.melvono.busmadrid.apk.model;

import es.melvono.busmadrid.apk.helper.Utils;

import java.io.Serializable;

/**
 * Only some fields have setters; others, such as idfitinerario, sentido, codigoposte, modolinea
 * and denominacion_sae, can only be assigned as public fields.
 */
public class LineStop implements Serializable {

    public String idflinea;
    public String idfitinerario;
    public int codigoitinerario;
    public String tipoitinerario;
    public String numerolineausuario;
    public int numeroorden;
    public String sentido;
    public String codigoposte;
    public String idfposte;
    public String codigogestionlinea;
    public String codigoestacion;
    public String idfestacion;
    public String tipoparada;
    public String identificadortipoparada;
    public String denominacion;
    public String direccion;
    public String barrio;
    public String municipio;
    public String codigopostal;
    public String coronatarifaria;
    public int modo;
    public String idfanden;
    public String idftramo;
    public String codigosublinea;
    public String codigomunicipio;
    public String codigoprovincia;
    public String codigoempresa;
    public int modolinea;
    public String codigoctmestacionredmetro;
    public String lineas;

    // Campos con datos en las paradas interurbanas
    public String interurbanos_codigoemt_crtm;
    public String interurbanos_codigoemt_empresa;

    public String denominacion_sae;

    // Geometry
    public Geometry geometry;

    /**
     * Reads the coordinate straight from geometry, so a Geometry whose x was never set yields the
     * text for 0.0, not "".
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

    public void setCodigoctmestacionredmetro(String codigoctmestacionredmetro) {
        this.codigoctmestacionredmetro = codigoctmestacionredmetro;
    }

    public void setCodigoempresa(String codigoempresa) {
        this.codigoempresa = codigoempresa;
    }

    public void setCodigoestacion(String codigoestacion) {
        this.codigoestacion = codigoestacion;
    }

    public void setCodigogestionlinea(String codigogestionlinea) {
        this.codigogestionlinea = codigogestionlinea;
    }

    public void setCoronatarifaria(String coronatarifaria) {
        this.coronatarifaria = coronatarifaria;
    }

    public void setDenominacion(String denominacion) {
        this.denominacion = denominacion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    /**
     * Stores the reference as given, so later changes to that Geometry show through both
     * coordinate getters.
     */
    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public void setIdfestacion(String idfestacion) {
        this.idfestacion = idfestacion;
    }

    public void setIdflinea(String idflinea) {
        this.idflinea = idflinea;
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

    public void setNumerolineausuario(String numerolineausuario) {
        this.numerolineausuario = numerolineausuario;
    }

    public void setNumeroorden(int numeroorden) {
        this.numeroorden = numeroorden;
    }
}
