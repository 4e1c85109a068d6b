package es.melvono.busmadrid.apk.model;

import es.melvono.busmadrid.apk.helper.Utils;

import java.io.Serializable;

public class Stop implements Serializable {
    /**
     * This value is the same as FavoriteStop's; each class still serializes separately.
     */
    private static final long serialVersionUID = -1979993078170192285L;
    public Stop() {
    }

    /**
     * denominacion is stored as denominacionabrevida, and denomStop is stored as denominacion.
     */
    public Stop(String stopId, int mode, String codeStop, String denomStop,
                String observations, String codeCTMRedMetro,
                String codeEmpresa, String denominacion,
                String codeProv, String codeMunicipality,
                String codePostal, String distrito,
                String reighborhood, String parkingTicket,
                String parkingTicketCorona, String parkingTicketArea,
                String codEMTCRTMInterurban, String codEMTCRTMEmpresarialInterurban,
                String lines, Geometry geometry) {
        this.idestacion = stopId;
        this.modo = mode;
        this.codigoestacion = codeStop;
        this.denominacion = denomStop;
        this.observaciones = observations;
        this.codigoctmestacionredmetro = codeCTMRedMetro;
        this.codigoempresa = codeEmpresa;
        this.denominacionabrevida = denominacion;
        this.codigoprovincia = codeProv;
        this.codigomunicipio = codeMunicipality;
        this.codigopostal = codePostal;
        this.distrito = distrito;
        this.barrio = reighborhood;
        this.coronatarifaria = parkingTicket;
        this.corona123 = parkingTicketCorona;
        this.zonatransporte = parkingTicketArea;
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
     * Returns "" when there is no geometry, so callers never receive null.
     */
    public String getGeometry_x() {
        if (this.geometry != null) {
            return Utils.convertDoubletoString(this.geometry.geometry_x);
        }
        return "";
    }

    public String getGeometry_y() {
        if (this.geometry != null) {
            return Utils.convertDoubletoString(this.geometry.geometry_y);
        }
        return "";
    }

}
