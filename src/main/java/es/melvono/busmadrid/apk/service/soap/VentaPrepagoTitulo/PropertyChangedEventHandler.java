package es.melvono.busmadrid.apk.service.soap.VentaPrepagoTitulo;

/**
 * Type marker of the PropertyChanged property in the SOAP reply classes.
 */
public class PropertyChangedEventHandler {
    /**
     * The value is not kept, so every instance is alike.
     */
    public PropertyChangedEventHandler(int value) {
    }
}
