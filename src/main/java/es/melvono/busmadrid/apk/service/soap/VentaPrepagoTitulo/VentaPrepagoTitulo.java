/*
 * Calls two balance queries of a SOAP 1.1 service through ksoap2. Each query has a blocking form,
 * which builds an envelope with the request parameters, posts it to url with timeOut through
 * HttpTransportSE and maps the first body property into a response object, returning null on a
 * fault, an empty body or an exception. Each also has an Async form, which runs the blocking form
 * in an AsyncTask and reports start, end and result to eventHandler, while errors reach
 * eventHandler through reportException. url starts empty, so a constructor or setUrl must set it
 * before any call.
 */
package es.melvono.busmadrid.apk.service.soap.VentaPrepagoTitulo;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class VentaPrepagoTitulo {
    public String url="";
    public String NAMESPACE = "http://tempuri.org/";

    public WS_Enums.SoapProtocolVersion soapVersion;
    /**
     * In milliseconds, as the transport takes it: 180 seconds unless the three-argument
     * constructor gives another number of seconds.
     */
    public int timeOut = 180000;
    /**
     * Optional for the blocking calls, which report errors to it only when it is set; the Async
     * calls refuse to start without it.
     */
    public IWsdl2CodeEvents eventHandler;

    public void setUrl(String url){
        this.url = url;
    }

    public VentaPrepagoTitulo(){
;    }
    public VentaPrepagoTitulo(IWsdl2CodeEvents handler){
        this.eventHandler = handler;
    }

    public VentaPrepagoTitulo(IWsdl2CodeEvents handler, String url){

        this.eventHandler = handler;
        this.url = url;
    }

    // timeOut en segundos
    public VentaPrepagoTitulo(IWsdl2CodeEvents handler, String url, int timeOut){

        this.eventHandler = handler;
        this.url = url;
        // Seconds become milliseconds: 30 gives 30000.
        this.timeOut = timeOut * 1000;
    }

    public respuestaVentaPrepagoTituloConsultaSaldo1 ConsultaSaldo1(String sNumeroTTP){
        // Null headers select the transport call without extra HTTP headers.
        return ConsultaSaldo1(sNumeroTTP, null);
    }
    
    public void ConsultaSaldo1Async(final String sNumeroTTP) throws Exception{

        // Checked before the task exists, so a missing handler fails in the caller instead of
        // inside the task's callbacks.
        if(eventHandler==null)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");

        AsyncTask< Void, Void, respuestaVentaPrepagoTituloConsultaSaldo1> task = new AsyncTask<Void, Void, respuestaVentaPrepagoTituloConsultaSaldo1>(){

            // Runs on the thread that calls execute, before doInBackground starts.
            protected void onPreExecute(){
                eventHandler.Wsdl2CodeStartedRequest();
            }

            protected respuestaVentaPrepagoTituloConsultaSaldo1 doInBackground(Void... params){
                return ConsultaSaldo1(sNumeroTTP, null);
            }

            protected void onPostExecute(respuestaVentaPrepagoTituloConsultaSaldo1 result){
                eventHandler.Wsdl2CodeEndedRequest();
                // Ended is always sent, Finished only for a mapped result; a null result has
                // either been reported through reportException or came from an empty body, which
                // reports nothing.
                if(result!=null)
                    eventHandler.Wsdl2CodeFinished("ConsultaSaldo1",  result);
            }

        };

        // Each call builds a new task, since an AsyncTask runs only once.
        task.execute(new Void[0]);
    }
    
    public final respuestaVentaPrepagoTituloConsultaSaldo1 ConsultaSaldo1(String sNumeroTTP, List<HeaderProperty> headers){

        SoapSerializationEnvelope soapEnvelope = null;
        Object result = null;

        SoapObject rpc = new SoapObject("http://tempuri.org/","ConsultaSaldo1");

        rpc.addProperty("sNumeroTTP",sNumeroTTP );
        // A fresh envelope per call, so concurrent calls share no request state.
        soapEnvelope = getEnvelope();
        soapEnvelope.setOutputSoapObject(rpc);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        // Read once, so the null checks and reportException use the same handler even if the field
        // changes during the call.
        IWsdl2CodeEvents eventHandler = this.eventHandler;

        try{
            String action = "http://tempuri.org/IVentaPrepagoTitulo/ConsultaSaldo1";
            if(headers!= null)
                androidHttpTransport.call(action, soapEnvelope, headers);
            else
                androidHttpTransport.call(action, soapEnvelope);

            // bodyIn holds the parsed response body, a SoapFault when the service answered with a
            // fault.
            result = soapEnvelope.bodyIn;

            // A fault is reported with its faultstring as message but not thrown, so the method
            // falls through to return null.
            if (result instanceof SoapFault){
                SoapFault fault = (SoapFault)result;
                Exception ex = new Exception(fault.faultstring);
                if(eventHandler!=null)
                    reportException(eventHandler, ex);
            }
            else {
                // Any other bodyIn type makes this cast throw, which the catch below reports.
                SoapObject body = (SoapObject) result;
                // An empty body returns null without calling the handler.
                if(body.getPropertyCount() > 0) {
                    // Only the first child of the body is mapped into the response object.
                    return new respuestaVentaPrepagoTituloConsultaSaldo1((SoapObject) body.getProperty(0));
                }
            }
        }catch (Exception e) {
            // Transport, timeout and parsing exceptions land here: reported when a handler is set,
            // printed, then null is returned.
            if(eventHandler!=null)
                reportException(eventHandler, e);
            e.printStackTrace();
        }
        return null;
    }

    public respuestaInformacionTarjetaConsultaSaldo1 ConsultaSaldoTarjeta1(String sNumeroTP, String sLenguaje, String sTipoApp){
        return ConsultaSaldoTarjeta1(sNumeroTP, sLenguaje, sTipoApp, null);
    }
    
    public void ConsultaSaldoTarjeta1Async(final String sNumeroTP, final String sLenguaje, final String sTipoApp) throws Exception{

        if(eventHandler==null)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");

        AsyncTask< Void, Void, respuestaInformacionTarjetaConsultaSaldo1> task = new AsyncTask<Void, Void, respuestaInformacionTarjetaConsultaSaldo1>(){

            protected void onPreExecute(){
                eventHandler.Wsdl2CodeStartedRequest();
            }

            protected respuestaInformacionTarjetaConsultaSaldo1 doInBackground(Void... params){
                return ConsultaSaldoTarjeta1(sNumeroTP, sLenguaje, sTipoApp, null);
            }

            protected void onPostExecute(respuestaInformacionTarjetaConsultaSaldo1 result){
                eventHandler.Wsdl2CodeEndedRequest();
                if(result!=null)
                    eventHandler.Wsdl2CodeFinished("ConsultaSaldoTarjeta1",  result);
            }

        };

        task.execute(new Void[0]);
    }
    
    /**
     * Same flow as ConsultaSaldo1, with three string parameters added in the order shown.
     */
    public final respuestaInformacionTarjetaConsultaSaldo1 ConsultaSaldoTarjeta1(String sNumeroTP, String sLenguaje, String sTipoApp, List<HeaderProperty> headers){

        SoapSerializationEnvelope soapEnvelope = null;
        Object result = null;

        SoapObject rpc = new SoapObject("http://tempuri.org/","ConsultaSaldoTarjeta1");

        rpc.addProperty("sNumeroTP",sNumeroTP );
        rpc.addProperty("sLenguaje",sLenguaje );
        rpc.addProperty("sTipoApp",sTipoApp );
        soapEnvelope = getEnvelope();
        soapEnvelope.setOutputSoapObject(rpc);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, timeOut);
        IWsdl2CodeEvents eventHandler = this.eventHandler;

        try{
            String action = "http://tempuri.org/IVentaPrepagoTitulo/ConsultaSaldoTarjeta1";
            if(headers!= null)
                androidHttpTransport.call(action, soapEnvelope, headers);
            else
                androidHttpTransport.call(action, soapEnvelope);

            result = soapEnvelope.bodyIn;

            if (result instanceof SoapFault){
                SoapFault fault = (SoapFault)result;
                Exception ex = new Exception(fault.faultstring);
                if(eventHandler!=null)
                    reportException(eventHandler, ex);
            }
            else {
                SoapObject body = (SoapObject) result;
                if(body.getPropertyCount() > 0) {
                    // The response constructor can throw NumberFormatException on bad numeric
                    // text, which the catch below reports.
                    return new respuestaInformacionTarjetaConsultaSaldo1((SoapObject) body.getProperty(0));
                }
            }
        }catch (Exception e) {
            if(eventHandler!=null)
                reportException(eventHandler, e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Errors reach the handler on the main thread, like the async calls' other events.
     */
    private static void reportException(final IWsdl2CodeEvents eventHandler, final Exception ex) {
        // Posted rather than called, so when a blocking call runs on the main thread the handler
        // hears of the error only after the method has returned null.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                eventHandler.Wsdl2CodeFinishedWithException(ex);
            }
        });
    }

    private SoapSerializationEnvelope getEnvelope(){

        // SOAP 1.1 with ksoap2's .NET-compatible encoding switched on, and implicitTypes set so
        // ksoap2 leaves out the type attributes it would otherwise generate.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.dotNet = true;
        envelope.implicitTypes =true;

        return envelope;
    }

}
