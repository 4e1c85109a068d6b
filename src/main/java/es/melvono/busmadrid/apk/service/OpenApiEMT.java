/*
 * Wraps calls to the EMT Madrid open API behind one lazily created shared instance, which turns
 * relative API paths into HTTPS URLs and passes them to the inherited get or postRequestBody
 * methods. Each request method builds its parameter table and sends it through getInstance()
 * rather than the receiver. It then relays the inherited result unchanged to the caller's
 * callback, or drops it when that callback is null. The bike station, incident and arrival calls
 * take an accessToken from the caller; login takes an email and password instead.
 */
package es.melvono.busmadrid.apk.service;

import es.melvono.busmadrid.apk.helper.Utils;

import java.util.Hashtable;

public class OpenApiEMT extends HttpService {
    public static OpenApiEMT INSTANCE = null;

    /**
     * Creates the instance on first use under the class lock, so two concurrent first calls cannot
     * build two objects; every later call returns the same one.
     */
    public static OpenApiEMT getInstance() {
        synchronized (OpenApiEMT.class) {
            if (INSTANCE == null)
                INSTANCE = new OpenApiEMT();
        }
        return INSTANCE;
    }

    /**
     * Refuses cloning, so clone() cannot produce a second object beside the shared instance.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public final String getAbsoluteUrlHTTPS(String relativeUrl) {
        return "https://openapi.emtmadrid.es" + relativeUrl;
    }

    public void login(String email, String password, String clientId, String passKey, CallbackObject callback) {
        final String path = "/v1/mobilitylabs/user/login/";
        Hashtable<String, String> params = new Hashtable<>();
        params.put("email", email);
        params.put("password", password);
        // The client id and API key are optional: null or empty values are left out of the table
        // rather than sent as blank entries. Email and password are put unchecked, and Hashtable
        // throws NullPointerException on a null value.
        if (clientId != null && !clientId.equals("")) {
            params.put("X-ClientId", clientId);
        }
        if (passKey != null && !passKey.equals("")) {
            params.put("X-ApiKey", passKey);
        }
        // The wrapper only shields against a null callback; success and failure payloads pass
        // through as received.
        getInstance().get(getInstance().getAbsoluteUrlHTTPS(path), params, new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(Object object) {
                if (callback != null) {
                    callback.onFailure(object);
                }
            }
        });
    }

    public void getBiciMadStations(String accessToken, CallbackObject callback) {
        final String path = "/v1/transport/bicimad/stations/";
        Hashtable<String, String> params = new Hashtable<>();
        // A null token makes Hashtable.put throw NullPointerException here, before any request is
        // made.
        params.put("accessToken", accessToken);
        getInstance().get(getInstance().getAbsoluteUrlHTTPS(path), params, new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(Object object) {
                if (callback != null) {
                    callback.onFailure(object);
                }
            }
        });
    }

    public void getIncidentsList(String accessToken, CallbackObject callback) {
        final String path = "/v1/transport/busemtmad/lines/incidents/all/";
        Hashtable<String, String> paramsToken = new Hashtable<>();
        paramsToken.put("accessToken", accessToken);
        getInstance().get(getInstance().getAbsoluteUrlHTTPS(path), paramsToken, new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(Object object) {
                if (callback != null) {
                    callback.onFailure(object);
                }
            }
        });
    }

    public void getArriveStop(final String accessToken, int idEstacion, final String statistics, final String cultureInfo, CallbackObject callback) {
        // Fills the template with the stop number and the fixed line selector "all": if
        // convertInttoString(72) returns "72", the path is
        // "/v1/transport/busemtmad/stops/72/arrives/all/".
        final String path = "/v1/transport/busemtmad/stops/{stop}/arrives/{lineArrive}/"
                .replace("{stop}", Utils.convertInttoString(idEstacion))
                .replace("{lineArrive}", "all");
        Hashtable<String, String> paramsToken = new Hashtable<>();
        paramsToken.put("accessToken", accessToken);
        // The JSON body is built by concatenation, with statistics and cultureInfo inserted
        // between quotes as given. The three Text_*_YN request flags are always "Y".
        final String params = "{\n      \"statistics\":\"" + statistics + "\",\n      \"cultureInfo\":\"" + cultureInfo + "\",\n      \"Text_StopRequired_YN\":\"Y\",\n      \"Text_EstimationsRequired_YN\":\"Y\",\n      \"Text_IncidencesRequired_YN\":\"Y\",\n      \"DateTime_Referenced_Incidencies_YYYYMMDD\":\"20180823\"\n}";
        // Unlike the other calls, this one posts. The token goes in the parameter table and the
        // JSON text is sent as the request body.
        getInstance().postRequestBody(getInstance().getAbsoluteUrlHTTPS(path), paramsToken, params, new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailure(Object object) {
                if (callback != null) {
                    callback.onFailure(object);
                }
            }
        });
    }
}
