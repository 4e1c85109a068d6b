/*
 * Lists the SOAP protocol versions, each with a numeric code, and looks them up by exact name.
 */
package es.melvono.busmadrid.apk.service.soap.VentaPrepagoTitulo;

public class WS_Enums{
    public static enum SoapProtocolVersion{
        Default(0),
        Soap11(1),
        Soap12(2);

        public final int code;
        private SoapProtocolVersion(int code)  { this.code = code; }
        public int getCode()  { return code; }

        /**
         * Case-sensitive: "soap11" gives null, as does any unknown name, and a null value throws
         * NullPointerException.
         */
        public static SoapProtocolVersion fromString(java.lang.String value){
            if (value.equals("Default"))
                return Default;
            if (value.equals("Soap11"))
                return Soap11;
            if (value.equals("Soap12"))
                return Soap12;
            return null;
        }
    }
}
