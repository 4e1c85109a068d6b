/*
 * Looks up a transport card's balance on the Citram server through the VentaPrepagoTitulo SOAP
 * client and returns the response's sResulXMLField. getCardInformation starts a run of up to five
 * attempts in getCardInformationMaxRetry. If that run ends in failure, its wrapper starts a second
 * run of five with the caller's callback directly, so up to ten attempts are made before the
 * caller hears of a failure.
 */
package es.melvono.busmadrid.apk.service;

import android.util.Log;

import es.melvono.busmadrid.apk.service.soap.VentaPrepagoTitulo.IWsdl2CodeEvents;
import es.melvono.busmadrid.apk.service.soap.VentaPrepagoTitulo.VentaPrepagoTitulo;
import es.melvono.busmadrid.apk.service.soap.VentaPrepagoTitulo.respuestaVentaPrepagoTituloConsultaSaldo1;

public class OthersCitramServices extends HttpService {
    public static OthersCitramServices INSTANCE = null;

    public static OthersCitramServices getInstance() {
        synchronized (OthersCitramServices.class) {
            if (INSTANCE == null)
                INSTANCE = new OthersCitramServices();
        }
        return INSTANCE;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public void getCardInformation(final String idCard, final CallbackObject callback) {
        final String baseUrl = "https://www.citram.es:50081/";
        getCardInformationMaxRetry(0, baseUrl, idCard, new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                callback.onSuccess(object);
            }

            @Override
            public void onFailure(Object object) {
                // Tries the HTTPS endpoint again once it has failed; the card never goes over plain HTTP
                getCardInformationMaxRetry(0, baseUrl, idCard, callback);
            }
        });
    }

    public final void getCardInformationMaxRetry(final int retry, final String urlBase, final String idCard, final CallbackObject callback) {
        if (retry < 5) {
            // Each attempt builds a fresh client whose events decide the outcome. A
            // respuestaVentaPrepagoTituloConsultaSaldo1 result succeeds; any other data, or an
            // exception, moves on to the next attempt.
            VentaPrepagoTitulo ventaPrepagoTitulo = new VentaPrepagoTitulo(new IWsdl2CodeEvents() {
                @Override
                public void Wsdl2CodeFinished(String methodName, Object Data) {
                    if (Data instanceof respuestaVentaPrepagoTituloConsultaSaldo1) {
                        respuestaVentaPrepagoTituloConsultaSaldo1 info = (respuestaVentaPrepagoTituloConsultaSaldo1) Data;
                        Log.e("WSDL", "Wsdl2CodeFinished -- DATA");
                        // Only the response's XML text field reaches the caller, not the response
                        // object itself.
                        callback.onSuccess(info.sResulXMLField);
                    } else {
                        getCardInformationMaxRetry(retry + 1, urlBase, idCard, callback);
                    }
                }

                @Override public void Wsdl2CodeFinishedWithException(Exception ex) {
                    getCardInformationMaxRetry(retry + 1, urlBase, idCard, callback);
                }

                // The start and end events are left empty because the outcome comes from the two
                // finished events.
                @Override public void Wsdl2CodeEndedRequest() {}
                @Override public void Wsdl2CodeStartedRequest() {}
            }, resolveUrl(urlBase + "VENTAPREPAGOTITULO/VentaPrepagoTitulo.svc"), 15);
            try {
                // If starting the call throws, this attempt reports failure at once instead of
                // retrying. During the first run, that failure still starts the second run through
                // the wrapper.
                ventaPrepagoTitulo.ConsultaSaldo1Async(idCard);
            } catch (Exception ignored) {
                callback.onFailure("");
            }
        } else {
            // After five attempts the caller receives an empty string as the failure payload.
            if (callback != null) {
                callback.onFailure("");
            }
        }
    }
}
