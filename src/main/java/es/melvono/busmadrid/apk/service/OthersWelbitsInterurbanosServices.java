/*
 * Fetches transport-card data and stop times from the interurbanos Welbits API, each through the
 * shared instance with up to five attempts. The entry methods check the id, then call their
 * MaxRetry method with attempt 0 and an empty parameter table. The id goes into the URL path, and
 * get is called with null for both credentials. A failure re-enters the MaxRetry method with the
 * counter plus one; once retry reaches 5, the caller gets an empty-string failure.
 */
package es.melvono.busmadrid.apk.service;

import java.util.Hashtable;

public class OthersWelbitsInterurbanosServices extends HttpService {
    public static OthersWelbitsInterurbanosServices INSTANCE = null;

    public static OthersWelbitsInterurbanosServices getInstance() {
        synchronized (OthersWelbitsInterurbanosServices.class) {
            if (INSTANCE == null)
                INSTANCE = new OthersWelbitsInterurbanosServices();
        }
        return INSTANCE;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public void getCardInformation(String idCard, CallbackObject callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // A null or empty card id is reported as a failure at once, with no request sent.
        if (idCard != null && !idCard.equals("")) {
            getCardInformationMaxRetry(idCard, params, 0, callback);
        } else {
            if (callback != null) {
                callback.onFailure("");
            }
        }
    }

    public final void getCardInformationMaxRetry(final String idCard, final Hashtable<String, String> params, final int retry, final CallbackObject callback) {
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
                    // The failure payload is dropped; the next attempt reuses the same id and
                    // table.
                    getCardInformationMaxRetry(idCard, params, retry + 1, callback);
                }
            };
            getInstance().get("https://api.interurbanos.welbits.com/" + "v1/transport-cards/" + idCard, params, null, null, fallback);
        } else {
            if (callback != null) {
                callback.onFailure("");
            }
        }
    }

    public void getStopTime(String numeroEstacion, CallbackObject callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Unlike getCardInformation, a null or empty station id returns silently, and the callback
        // is never called.
        if (numeroEstacion != null && !numeroEstacion.equals("")) {
            getStopTimeMaxRetry(numeroEstacion, params, 0, callback);
        }
    }

    public final void getStopTimeMaxRetry(final String idEstacion, final Hashtable<String, String> params, final int retry, final CallbackObject callback) {
        // Requests are sent for retry 0 to 4. A failure at 4 calls back with 5, which ends the
        // loop in the else branch.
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
                    getStopTimeMaxRetry(idEstacion, params, retry + 1, callback);
                }
            };
            getInstance().get("https://api.interurbanos.welbits.com/" + "v1/stop/" + idEstacion, params, null, null, fallback);
        } else {
            if (callback != null) {
                callback.onFailure("");
            }
        }
    }
}
