/*
 * Requests stop times from the transit Welbits API through one shared instance, putting the
 * station id in the URL path and sending an empty parameter table with null credentials.
 * getStopTime ignores a null or empty id without calling back. Otherwise getStopTimeMaxRetry makes
 * up to five attempts, re-entering itself on each failure, and then reports an empty-string
 * failure.
 */
package es.melvono.busmadrid.apk.service;

import java.util.Hashtable;

public class OthersWelbitsTransitServices extends HttpService {
    public static OthersWelbitsTransitServices INSTANCE = null;

    public static OthersWelbitsTransitServices getInstance() {
        synchronized (OthersWelbitsTransitServices.class) {
            if (INSTANCE == null)
                INSTANCE = new OthersWelbitsTransitServices();
        }
        return INSTANCE;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public void getStopTime(String numeroEstacion, CallbackObject callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (numeroEstacion != null && !numeroEstacion.equals("")) {
            getStopTimeMaxRetry(numeroEstacion, params, 0, callback);
        }
    }

    public final void getStopTimeMaxRetry(final String idEstacion, final Hashtable<String, String> params, final int retry, final CallbackObject callback) {
        // Attempts use retry 0 through 4; the call that arrives with 5 ends the loop.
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
                    // The failure payload is discarded; the retry count alone decides whether to
                    // send again.
                    getStopTimeMaxRetry(idEstacion, params, retry + 1, callback);
                }
            };
            getInstance().get("https://api.transit.welbits.com/" + "stops/times/" + idEstacion, params, null, null, fallback);
        } else {
            if (callback != null) {
                callback.onFailure("");
            }
        }
    }
}
