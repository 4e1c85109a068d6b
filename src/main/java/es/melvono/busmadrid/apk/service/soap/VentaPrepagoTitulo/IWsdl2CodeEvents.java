package es.melvono.busmadrid.apk.service.soap.VentaPrepagoTitulo;

/**
 * Callbacks a SOAP client raises around one request: start, end, a result tagged with its method
 * name, or an exception.
 */
public interface IWsdl2CodeEvents{
    void Wsdl2CodeStartedRequest();
    void Wsdl2CodeEndedRequest();
    void Wsdl2CodeFinished(String MethodName, Object Data);
    void Wsdl2CodeFinishedWithException(Exception ex);
}
