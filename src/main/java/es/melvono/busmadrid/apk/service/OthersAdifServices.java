/*
 * Queries the Adif departures service for a station's trains, retrying a failed request up to five
 * times before it reports failure. listDeparturesList and nextTrains each build the same parameter
 * table once, including the time from Utils.getAdifDateTime(). Each then hands the table to a
 * matching MaxRetry method, which sends it through the shared instance with a fixed username and
 * password: departures by get, next trains by postRequestBody. Every retry re-enters its MaxRetry
 * method from the failure callback, with the counter raised by one and the same table.
 */
package es.melvono.busmadrid.apk.service;

import es.melvono.busmadrid.apk.helper.Utils;

import java.util.Hashtable;

public class OthersAdifServices extends HttpService {
    public static OthersAdifServices INSTANCE = null;

    public static OthersAdifServices getInstance() {
        synchronized (OthersAdifServices.class) {
            if (INSTANCE == null)
                INSTANCE = new OthersAdifServices();
        }
        return INSTANCE;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public void listDeparturesList(String numeroEstacion, CallbackObject callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // A null or empty station number returns without a request and without calling the
        // callback, so the caller gets no reply at all.
        if (numeroEstacion != null && !numeroEstacion.equals("")) {
            params.put("station", numeroEstacion);
            params.put("showCercanias", "true");
            params.put("showOtros", "false");
            params.put("iframe", "false");
            params.put("isNative", "true");
            params.put("previous", "1");
            // The time is read once here. Retries reuse this table, so every attempt sends the
            // same lastTrainTime.
            params.put("lastTrainTime", Utils.getAdifDateTime());
            listDeparturesListMaxRetry(params, 0, callback);
        }
    }

    public final void listDeparturesListMaxRetry(Hashtable<String, String> params, final int retry, final CallbackObject callback) {
        // Attempts run with retry 0 through 4, five requests in all. A failure on the fifth calls
        // back with retry 5, which lands in the else branch.
        if (retry < 5) {
            CallbackObject fallback = new CallbackObject() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Object object) {
                    // The failure payload is discarded; only the retry count decides whether
                    // another request is sent.
                    listDeparturesListMaxRetry(params, retry + 1, callback);
                }
            };
            getInstance().get("https://elcanoweb.adif.es/" + "departures/list", params, "YOUR_ADIF_USERNAME", "YOUR_ADIF_PASSWORD", fallback);
        } else {
            if (callback != null) {
                // The caller receives an empty string as the failure payload, not the server's
                // last reply.
                callback.onFailure("");
            }
        }
    }

    public void nextTrains(String numeroEstacion, CallbackObject callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (numeroEstacion != null && !numeroEstacion.equals("")) {
            params.put("station", numeroEstacion);
            params.put("showCercanias", "true");
            params.put("showOtros", "false");
            params.put("iframe", "false");
            params.put("isNative", "true");
            params.put("previous", "1");
            params.put("lastTrainTime", Utils.getAdifDateTime());
            nextTrainsMaxRetry(params, 0, callback);
        }
    }

    /**
     * Same five-attempt scheme as listDeparturesListMaxRetry, but it posts the table to
     * departures/nextTrains.
     */
    public final void nextTrainsMaxRetry(Hashtable<String, String> params, final int retry, final CallbackObject callback) {
        if (retry < 5) {
            CallbackObject fallback = new CallbackObject() {
                @Override
                public void onSuccess(Object object) {
                    if (callback != null) {
                        callback.onSuccess(object);
                    }
                }

                @Override
                public void onFailure(Object object) {
                    nextTrainsMaxRetry(params, retry + 1, callback);
                }
            };
            getInstance().postRequestBody("https://elcanoweb.adif.es/" + "departures/nextTrains", params, "YOUR_ADIF_USERNAME", "YOUR_ADIF_PASSWORD", fallback);
        } else {
            if (callback != null) {
                callback.onFailure("");
            }
        }
    }
}
