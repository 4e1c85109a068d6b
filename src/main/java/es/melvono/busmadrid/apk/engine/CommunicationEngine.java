/*
 * A single shared instance turns DataEngine's requests into calls on the EMT, Adif, Citram,
 * Welbits and CRTM service clients, or on its own HttpService. Most calls wrap the caller's
 * callback with json(), which parses the String reply into a JSONObject before passing it on. The
 * Adif, Citram, form-post EMT arrival and both BiciMAD calls hand on the reply unchanged. The
 * OpenAPI calls need a LoginOpenApi obtained through loginOpenApiEMT and send its access token.
 */
package es.melvono.busmadrid.apk.engine;

import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.model.LoginOpenApi;
import es.melvono.busmadrid.apk.service.CallbackObject;
import es.melvono.busmadrid.apk.service.HttpService;
import es.melvono.busmadrid.apk.service.OpenApiEMT;
import es.melvono.busmadrid.apk.service.OthersAdifServices;
import es.melvono.busmadrid.apk.service.OthersCitramServices;
import es.melvono.busmadrid.apk.service.OthersWelbitsInterurbanosServices;

import org.json.JSONObject;

import java.util.Hashtable;

/**
 * Bridge from DataEngine to the services: each reply is handed on as the type that DataEngine's
 * parser reads (a JSONObject, or the raw String for XML and HTML replies and BiciMAD stations).
 */
public class CommunicationEngine {
    private static final String URL_CRTM_STOP_TIMES = "https://www.crtm.es/widgets/api/GetStopsTimes.php";
    private static final String URL_EMT_ARRIVE_STOP = "https://openbus.emtmadrid.es:9443/emt-proxy-server/last/geo/GetArriveStop.php";
    private static final String URL_BICIMAD_STATIONS = "https://rbdata.emtmadrid.es:8443/BiciMad/get_stations/";
    private static CommunicationEngine INSTANCE = null;
    /**
     * One HttpService is shared by the three calls that build their own requests.
     */
    private final HttpService httpService = new HttpService();

    /**
     * Synchronized, so two threads asking at once cannot create two instances.
     */
    public static synchronized CommunicationEngine getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CommunicationEngine();
        }
        return INSTANCE;
    }

    /**
     * Parses a String reply into a JSONObject; a reply that is no JSON object is a failure.
     */
    private static CallbackObject json(final CallbackObject callback) {
        // Only success replies are parsed; failures pass through unchanged.
        return new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                try {
                    // A non-String reply throws ClassCastException, and text that is not a JSON
                    // object, such as [1,2], throws JSONException. Both are caught and become
                    // onFailure with the exception message, so the caller never gets a half-parsed
                    // object.
                    callback.onSuccess(new JSONObject((String) object));
                } catch (Exception e) {
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Object object) {
                callback.onFailure(object);
            }
        };
    }

    public void loginOpenApiEMT(CallbackObject callback) {
        OpenApiEMT.getInstance().login(Constants.EMT_OPENAPI_EMAIL, Constants.EMT_OPENAPI_PASSWORD,
                Constants.EMT_OPENAPI_CLIENT_ID, Constants.EMT_OPENAPI_PASS_KEY, json(callback));
    }

    public void getArriveStopOpenApiEMT(LoginOpenApi login, int stopId, String statistics, String cultureInfo, CallbackObject callback) {
        // login must be non-null, since its accessToken is read here to authorise the request.
        OpenApiEMT.getInstance().getArriveStop(login.accessToken, stopId, statistics, cultureInfo, json(callback));
    }

    public void getArriveStopEMT(int stopId, String statistics, String cultureInfo, CallbackObject callback) {
        // Credentials and the stop go as form fields of a POST, and the reply reaches the callback
        // without json().
        Hashtable<String, String> params = new Hashtable<>();
        params.put("idClient", Constants.EMT_ID_CLIENT);
        params.put("passKey", Constants.EMT_PASS_KEY);
        params.put("idStop", Utils.convertInttoString(stopId));
        params.put("statistics", statistics);
        params.put("cultureInfo", cultureInfo);
        httpService.postRequestBody(URL_EMT_ARRIVE_STOP, params, null, null, callback);
    }

    public void getDeparturesListByOthersAdif(String station, CallbackObject callback) {
        OthersAdifServices.getInstance().listDeparturesList(station, callback);
    }

    public void getArrivalStopByOthersWelbitsInterurbanos(String idStop, CallbackObject callback) {
        OthersWelbitsInterurbanosServices.getInstance().getStopTime(idStop, json(callback));
    }

    public void getArrivalStopCRTM(String codStop, CallbackObject callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("codStop", codStop);
        params.put("orderBy", "2");
        // A GET carrying codStop and the fixed orderBy value; the reply is parsed as JSON.
        httpService.get(URL_CRTM_STOP_TIMES, params, null, null, json(callback));
    }

    public void getCardInformationByWelbitsInterurbanos(String idCard, CallbackObject callback) {
        OthersWelbitsInterurbanosServices.getInstance().getCardInformation(idCard, json(callback));
    }

    public void getCardInformationByCitram(String idCard, CallbackObject callback) {
        OthersCitramServices.getInstance().getCardInformation(idCard, callback);
    }

    public void getStationsBiciMad(CallbackObject callback) {
        // Credentials go in the path: the URL ends with the client id, a slash and the pass key,
        // with no query parameters.
        httpService.get(URL_BICIMAD_STATIONS + Constants.EMT_ID_CLIENT + "/" + Constants.EMT_PASS_KEY, null, null, null, callback);
    }

    public void getStationsBiciMadOpenApi(LoginOpenApi login, CallbackObject callback) {
        // Unlike getIncidentsOpenApi, the station reply is not wrapped with json(), so the
        // callback gets it exactly as OpenApiEMT returns it.
        OpenApiEMT.getInstance().getBiciMadStations(login.accessToken, callback);
    }

    public void getIncidentsOpenApi(LoginOpenApi login, CallbackObject callback) {
        OpenApiEMT.getInstance().getIncidentsList(login.accessToken, json(callback));
    }
}
