/*
 * Fetches arrival times, transport card details, bike-sharing stations and incidents from remote
 * services through CommunicationEngine, parses each raw reply with JSONUtils, and hands the parsed
 * result to the caller's CallbackObject instead of returning it. Arrival lookups pick a chain of
 * sources from the transport mode, and each later source is asked only after the one before it
 * calls onFailure; the first onSuccess ends the chain. Every OpenApi method first calls
 * loginOpenApiEMT and sends its data request only when the login reply yields a non-empty access
 * token. The class keeps no request state beyond its lazily created singleton, so separate calls
 * do not share data.
 */
package es.melvono.busmadrid.apk.engine;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.helper.JSONUtils;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.model.LineStop;
import es.melvono.busmadrid.apk.model.LoginOpenApi;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.service.CallbackObject;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Stateless coordinator between CommunicationEngine, which performs the requests, and JSONUtils,
 * which turns the replies into model objects. Every public method answers only through the
 * CallbackObject it is given.
 */
public class DataEngine {
    /**
     * Tag passed to Log.e when a reply cannot be parsed as JSON.
     */
    private static final String CLASS_NAME = "DataEngine";
    /**
     * Stays null until the first getInstance call, which stores the single engine here.
     */
    public static DataEngine INSTANCE;

    /**
     * The null check and the creation run under the class lock, so two threads making the first
     * call at once still produce only one engine. Each later call returns that same object.
     */
    public static DataEngine getInstance() {
        synchronized (DataEngine.class) {
            if (INSTANCE == null) {
                INSTANCE = new DataEngine();
            }
        }
        return INSTANCE;
    }

    /**
     * Throwing here means clone never yields a second engine next to the singleton.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Chooses the arrival sources from modo and reports through callbackObject. Every branch needs
     * a non-empty identifier for its first source; when it has none, the caller gets onFailure("no
     * data") and no request is made. In a chain, only the last source's failure object reaches the
     * caller, while a success from any source is passed on unchanged.
     */
    public final void getArrivalStop(final boolean filterByMode, final int modo, final String codigoempresa, final String interurbanos_codigoemt_empresa, final String idestacion, final CallbackObject callbackObject) {
        switch (modo) {
            case 0:
            default:
                // Mode 0 and any mode without its own case fail at once with "no data" and make no
                // network call.
                callbackObject.onFailure("no data");
                break;
            case Constants.LINE_MODE_BUS_EMT:
                if (codigoempresa != null && !codigoempresa.equals("")) {
                    // Only the Open API request uses the converted number; the CRTM key and the
                    // Welbits fallback below keep the original string.
                    final int codigoempresaInt = Utils.convertToInt(codigoempresa);
                    // Success from the Open API is forwarded as is. Its failure starts the
                    // fallback chain.
                    CallbackObject callbackEngineEMT = new CallbackObject() {
                        @Override
                        public void onSuccess(Object object) {
                            callbackObject.onSuccess(object);
                        }

                        // The CRTM id is the mode number, an underscore, then the company code:
                        // with codigoempresa "1234" it becomes the mode followed by "_1234". This
                        // fallback always passes filterByMode as false, whatever the caller asked
                        // for.
                        @Override
                        public void onFailure(Object object) {
                            // Fall back to CRTM, then the legacy EMT service, then Welbits Interurbanos
                            DataEngine.this.getArrivalStopCRTM(modo + "_" + codigoempresa, modo, false, new CallbackObject() {
                                @Override
                                public void onSuccess(Object object) {
                                    callbackObject.onSuccess(object);
                                }

                                @Override
                                public void onFailure(Object object) {
                                    // The legacy service gets the code converted to int again,
                                    // plus empty statistics and cultureInfo strings, as the Open
                                    // API call does.
                                    DataEngine.this.getArrivalStopByOthersEMT(Utils.convertToInt(codigoempresa), "", "", new CallbackObject() {
                                        @Override
                                        public void onFailure(Object object) {
                                            // Welbits receives the bare company code, with no mode
                                            // prefix. Its failure object is the one the caller
                                            // finally sees on this path.
                                            DataEngine.this.getArrivalStopByOthersWelbitsInterurbanos(codigoempresa, new CallbackObject() {
                                                @Override
                                                public void onSuccess(Object object) {
                                                    callbackObject.onSuccess(object);
                                                }

                                                @Override
                                                public void onFailure(Object object) {
                                                    callbackObject.onFailure(object);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onSuccess(Object object) {
                                            callbackObject.onSuccess(object);
                                        }
                                    });
                                }
                            });
                        }
                    };
                    // First step of the EMT chain. Nothing is sent to CRTM or the others until
                    // this call reports failure.
                    getArrivalStopOpenApiEMT(codigoempresaInt, "", "", callbackEngineEMT);
                } else {
                    callbackObject.onFailure("no data");
                }
                break;
            case Constants.LINE_MODE_BUS_INTERURBANOS:
                // The company code takes priority over the station id. Only when it is null or
                // empty does the branch fall to idestacion.
                if (interurbanos_codigoemt_empresa != null && !interurbanos_codigoemt_empresa.equals("")) {
                    // Unlike the EMT fallback, this call keeps the caller's filterByMode, so the
                    // CRTM parser may filter by mode here.
                    getArrivalStopCRTM(modo + "_" + interurbanos_codigoemt_empresa, modo, filterByMode, new CallbackObject() {
                        @Override
                        public void onSuccess(Object object) {
                            callbackObject.onSuccess(object);
                        }

                        @Override
                        public void onFailure(Object object) {
                            // Welbits gets the plain company code, not the mode-prefixed key that
                            // CRTM received.
                            DataEngine.this.getArrivalStopByOthersWelbitsInterurbanos(interurbanos_codigoemt_empresa, new CallbackObject() {
                                @Override
                                public void onSuccess(Object object) {
                                    callbackObject.onSuccess(object);
                                }

                                @Override
                                public void onFailure(Object object) {
                                    callbackObject.onFailure(object);
                                }
                            });
                        }
                    });
                } else if (idestacion != null && !idestacion.equals("")) {
                    // The station id goes to CRTM as is, with no mode prefix, because no company
                    // code was available.
                    getArrivalStopCRTM(idestacion, modo, filterByMode, new CallbackObject() {
                        @Override
                        public void onSuccess(Object object) {
                            callbackObject.onSuccess(object);
                        }

                        @Override
                        public void onFailure(Object object) {
                            DataEngine.this.getArrivalStopByOthersWelbitsInterurbanos(idestacion, new CallbackObject() {
                                @Override
                                public void onSuccess(Object object) {
                                    callbackObject.onSuccess(object);
                                }

                                @Override
                                public void onFailure(Object object) {
                                    callbackObject.onFailure(object);
                                }
                            });
                        }
                    });
                } else {
                    callbackObject.onFailure("no data");
                }
                break;
            // Modes 4 and 10 share one path: CRTM by station id, then Welbits Interurbanos.
            case Constants.LINE_MODE_METRO:
            case 10:
                // These modes have no company-code path; a missing station id fails right away.
                if (idestacion != null && !idestacion.equals("")) {
                    getArrivalStopCRTM(idestacion, modo, filterByMode, new CallbackObject() {
                        @Override
                        public void onSuccess(Object object) {
                            callbackObject.onSuccess(object);
                        }

                        @Override
                        public void onFailure(Object object) {
                            DataEngine.this.getArrivalStopByOthersWelbitsInterurbanos(idestacion, new CallbackObject() {
                                @Override
                                public void onSuccess(Object object) {
                                    callbackObject.onSuccess(object);
                                }

                                @Override
                                public void onFailure(Object object) {
                                    callbackObject.onFailure(object);
                                }
                            });
                        }
                    });
                } else {
                    callbackObject.onFailure("no data");
                }
                break;
            case Constants.LINE_MODE_CERCANIAS:
                // Mode 5 asks Adif first when a company code is present. When Adif fails, it falls
                // back to CRTM and then Welbits Interurbanos by station id.
                if (codigoempresa != null && !codigoempresa.equals("")) {
                    // Wraps the Adif step. A success is passed through, and a failure is turned
                    // into the station-id chain when a station id exists.
                    CallbackObject callbackEngineAdif = new CallbackObject() {
                        @Override
                        public void onSuccess(Object object) {
                            callbackObject.onSuccess(object);
                        }

                        @Override
                        public void onFailure(Object object) {
                            // The station id is checked again here, because the Adif path was
                            // entered on the company code alone.
                            if (idestacion != null && !idestacion.equals("")) {
                                DataEngine.this.getArrivalStopCRTM(idestacion, modo, filterByMode, new CallbackObject() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        callbackObject.onSuccess(object);
                                    }

                                    @Override
                                    public void onFailure(Object object) {
                                        DataEngine.this.getArrivalStopByOthersWelbitsInterurbanos(idestacion, new CallbackObject() {
                                            @Override
                                            public void onSuccess(Object object) {
                                                callbackObject.onSuccess(object);
                                            }

                                            @Override
                                            public void onFailure(Object object) {
                                                callbackObject.onFailure(object);
                                            }
                                        });
                                    }
                                });
                            } else {
                                // With no station id to fall back on, the Adif failure object is
                                // dropped and the caller gets "no data".
                                callbackObject.onFailure("no data");
                            }
                        }
                    };
                    // Adif receives the company code as a string; unlike EMT, it is never
                    // converted to int.
                    getArrivalStopByOthersAdif(codigoempresa, callbackEngineAdif);
                } else if (idestacion != null && !idestacion.equals("")) {
                    // Without a company code, this mode follows the same CRTM-then-Welbits chain
                    // as the station-based modes.
                    getArrivalStopCRTM(idestacion, modo, filterByMode, new CallbackObject() {
                        @Override
                        public void onSuccess(Object object) {
                            callbackObject.onSuccess(object);
                        }

                        @Override
                        public void onFailure(Object object) {
                            DataEngine.this.getArrivalStopByOthersWelbitsInterurbanos(idestacion, new CallbackObject() {
                                @Override
                                public void onSuccess(Object object) {
                                    callbackObject.onSuccess(object);
                                }

                                @Override
                                public void onFailure(Object object) {
                                    callbackObject.onFailure(object);
                                }
                            });
                        }
                    });
                } else {
                    callbackObject.onFailure("no data");
                }
                break;
        }
    }

    /**
     * Two-step request: log in, then ask for arrivals with the LoginOpenApi object. A failure of
     * the login request itself is forwarded with its own object. A null login reply, a missing or
     * empty token, a failed arrival request or a reply that is not a JSONObject all end in
     * onFailure(null).
     */
    private void getArrivalStopOpenApiEMT(final int stopId, final String statistics, final String cultureInfo, final CallbackObject callback) {
        CallbackObject callbackLogin = new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    // The raw login reply is handed to the parser unchanged. Only the resulting
                    // token decides whether the second request is sent.
                    LoginOpenApi loginOpenApi = JSONUtils.readResponseLoginOpenApi(object);
                    if (loginOpenApi != null && loginOpenApi.accessToken != null && !loginOpenApi.accessToken.equals("")) {
                        CallbackObject callbackArrive = new CallbackObject() {
                            @Override
                            public void onSuccess(Object object) {
                                if (object != null && object instanceof JSONObject) {
                                    JSONObject jsonResponse = (JSONObject) object;
                                    // The parser's result goes to onSuccess with no null check, so
                                    // a parse that yields nothing still counts as success and
                                    // stops the fallback chain.
                                    Object readResponse = JSONUtils.readEMTJSONResponseGetArriveStopEMTOpenApi(jsonResponse);
                                    callback.onSuccess(readResponse);
                                } else {
                                    callback.onFailure(null);
                                }
                            }

                            @Override
                            public void onFailure(Object object) {
                                // The arrival request's own failure object is replaced by null.
                                // Only the login failure keeps its object.
                                callback.onFailure(null);
                            }
                        };
                        // The whole LoginOpenApi object is passed, not just the token string.
                        CommunicationEngine.getInstance().getArriveStopOpenApiEMT(loginOpenApi, stopId, statistics, cultureInfo, callbackArrive);
                    } else {
                        callback.onFailure(null);
                    }
                } else {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onFailure(Object object) {
                callback.onFailure(object);
            }
        };
        CommunicationEngine.getInstance().loginOpenApiEMT(callbackLogin);
    }

    /**
     * Legacy EMT lookup. The reply must be a String, which may hold either format, and any other
     * type fails with null.
     */
    private void getArrivalStopByOthersEMT(int idStop, String statistics, String cultureInfo, final CallbackObject callback) {
        CallbackObject callbackEMT = new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof String) {
                    // The response may be XML or JSON
                    Document document = JSONUtils.parserXMLFile((String) object);
                    // XML is tried first. Only when parserXMLFile gives no document is the same
                    // text parsed as JSON.
                    if (document != null) {
                        callback.onSuccess(JSONUtils.parserArriveDocument(document));
                    } else {
                        try {
                            JSONObject jsonResponse = new JSONObject((String) object);
                            Object readResponse = JSONUtils.readEMTJSONResponseGetArriveStop(jsonResponse);
                            callback.onSuccess(readResponse);
                        } catch (JSONException e) {
                            // A reply that is neither XML nor valid JSON is logged locally and to
                            // Crashlytics, then reported to the caller with the exception message.
                            Log.e(CLASS_NAME, e.getMessage());
                            FirebaseCrashlytics.getInstance().log(e.getMessage());
                            callback.onFailure(e.getMessage());
                        }
                    }
                } else {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onFailure(Object object) {
                callback.onFailure(object);
            }
        };
        CommunicationEngine.getInstance().getArriveStopEMT(idStop, statistics, cultureInfo, callbackEMT);
    }

    /**
     * Adif reply must be a String. Anything else fails with "no data", not null, matching the
     * other station sources.
     */
    private void getArrivalStopByOthersAdif(final String idStop, final CallbackObject callbackObject) {
        CallbackObject callbackAdif = new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof String) {
                    // The stop id goes to the parser as well as to the request, so the parser has
                    // the stop id as well as the reply text.
                    Object readResponse = JSONUtils.readAdifResponseListGetStopsTimes(idStop, (String) object);
                    callbackObject.onSuccess(readResponse);
                } else {
                    callbackObject.onFailure("no data");
                }
            }

            @Override
            public void onFailure(Object object) {
                callbackObject.onFailure(object);
            }
        };
        CommunicationEngine.getInstance().getDeparturesListByOthersAdif(idStop, callbackAdif);
    }

    /**
     * Welbits replies count only as a JSONObject. Other types, including a String, fail with "no
     * data".
     */
    private void getArrivalStopByOthersWelbitsInterurbanos(String idStop, final CallbackObject callbackObject) {
        CallbackObject callbackWelbitsInterurbanos = new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof JSONObject) {
                    JSONObject jsonResponse = (JSONObject) object;
                    Object readResponse = JSONUtils.readWelbitsInterurbanosResponseGetStopsTimes(jsonResponse);
                    callbackObject.onSuccess(readResponse);
                } else {
                    callbackObject.onFailure("no data");
                }
            }

            @Override
            public void onFailure(Object object) {
                callbackObject.onFailure(object);
            }
        };
        CommunicationEngine.getInstance().getArrivalStopByOthersWelbitsInterurbanos(idStop, callbackWelbitsInterurbanos);
    }

    /**
     * Public so that callers can query CRTM directly. Only idestacion goes into the request; modo
     * and filterByMode are used just by the parser when it reads the reply.
     */
    public final void getArrivalStopCRTM(String idestacion, final int modo, final boolean filterByMode, final CallbackObject callbackObject) {
        CallbackObject callbackEngineCRTM = new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof JSONObject) {
                    JSONObject jsonResponse = (JSONObject) object;
                    // The parser gets the mode and the flag, so filtering by mode happens on the
                    // reply rather than in the request.
                    Object readResponse = JSONUtils.readCRTMResponseGetStopsTimes(jsonResponse, modo, filterByMode);
                    callbackObject.onSuccess(readResponse);
                } else {
                    callbackObject.onFailure("no data");
                }
            }

            @Override
            public void onFailure(Object object) {
                callbackObject.onFailure(object);
            }
        };
        CommunicationEngine.getInstance().getArrivalStopCRTM(idestacion, callbackEngineCRTM);
    }

    /**
     * Card lookup tries Citram first and uses Welbits Interurbanos only when Citram fails. A Citram success is
     * passed on untouched.
     */
    public void getCardInformation(final String idCard, final CallbackObject callback) {
        CallbackObject callbackCitram = new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                callback.onSuccess(object);
            }

            @Override
            public void onFailure(Object object) {
                // The Citram failure object is dropped. If the caller sees a failure here, it
                // comes from the Welbits Interurbanos step.
                CallbackObject callbackOthers = new CallbackObject() {
                    @Override
                    public void onSuccess(Object object) {
                        // Welbits Interurbanos replies must be a JSONObject. Otherwise the caller gets a failure
                        // with null.
                        if (object != null && object instanceof JSONObject) {
                            JSONObject jsonResponse = (JSONObject) object;
                            Object readResponse = JSONUtils.readWelbitsInterurbanosResponseCardInformation(jsonResponse);
                            callback.onSuccess(readResponse);
                        } else {
                            callback.onFailure(null);
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        callback.onFailure(object);
                    }
                };
                // The Welbits request uses the same card id that Citram was given.
                CommunicationEngine.getInstance().getCardInformationByWelbitsInterurbanos(idCard, callbackOthers);
            }
        };
        // Citram is the first source. The Welbits request is sent only from its failure handler.
        getCardInformationByCitram(idCard, callbackCitram);
    }

    /**
     * Citram reply must be a String holding XML. A non-String reply or text that gives no document
     * fails with null, and a request failure keeps its object.
     */
    private void getCardInformationByCitram(final String idCard, final CallbackObject callback) {
        CallbackObject callbackXML = new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof String) {
                    Document document = JSONUtils.parserXMLFile((String) object);
                    if (document != null) {
                        // The card id is passed to the parser together with the XML document.
                        Object readResponse = JSONUtils.readWCitramResponseCardInformation(idCard, document);
                        callback.onSuccess(readResponse);
                    } else {
                        callback.onFailure(null);
                    }
                } else {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onFailure(Object object) {
                callback.onFailure(object);
            }
        };
        CommunicationEngine.getInstance().getCardInformationByCitram(idCard, callbackXML);
    }

    /**
     * Bike stations without login. The String reply is parsed as JSON here. A parse error is
     * logged, but unlike the legacy EMT path the caller gets null, not the message.
     */
    public void getGetStationBiciMad(final CallbackObject callback) {
        CallbackObject callbackStations = new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof String) {
                    try {
                        JSONObject jsonResponse = new JSONObject((String)object);
                        Object readResponse = JSONUtils.parserStationBiciMadDocument(jsonResponse);
                        callback.onSuccess(readResponse);
                    } catch (JSONException e) {
                        Log.e(CLASS_NAME, e.getMessage());
                        FirebaseCrashlytics.getInstance().log(e.getMessage());
                        callback.onFailure(null);
                    }
                } else {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onFailure(Object object) {
                callback.onFailure(object);
            }
        };
        CommunicationEngine.getInstance().getStationsBiciMad(callbackStations);
    }

    /**
     * Same login step as the EMT arrival lookup, through loginOpenApiEMT. Here the station reply
     * must be a String, not a JSONObject.
     */
    public void getGetStationBiciMadOpenApi(final CallbackObject callback) {
        CallbackObject callbackLogin = new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    LoginOpenApi loginOpenApi = JSONUtils.readResponseLoginOpenApi(object);
                    if (loginOpenApi != null && loginOpenApi.accessToken != null && !loginOpenApi.accessToken.equals("")) {
                        CallbackObject callbackStations = new CallbackObject() {
                            @Override
                            public void onSuccess(Object object) {
                                if (object != null && object instanceof String) {
                                    try {
                                        JSONObject jsonResponse = new JSONObject((String)object);
                                        Object readResponse = JSONUtils.parserStationBiciMadOpenApi(jsonResponse);
                                        callback.onSuccess(readResponse);
                                    } catch (JSONException e) {
                                        Log.e(CLASS_NAME, e.getMessage());
                                        FirebaseCrashlytics.getInstance().log(e.getMessage());
                                        callback.onFailure(null);
                                    }
                                } else {
                                    callback.onFailure(null);
                                }
                            }

                            @Override
                            public void onFailure(Object object) {
                                // The failure object of the stations request is dropped; only a
                                // failure of the login request reaches the caller with its own
                                // object.
                                callback.onFailure(null);
                            }
                        };
                        // Sent only after a non-empty token was read from the login reply.
                        CommunicationEngine.getInstance().getStationsBiciMadOpenApi(loginOpenApi, callbackStations);
                    } else {
                        callback.onFailure(null);
                    }
                } else {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onFailure(Object object) {
                callback.onFailure(object);
            }
        };
        CommunicationEngine.getInstance().loginOpenApiEMT(callbackLogin);
    }

    /**
     * Incidents follow the login-then-request pattern. This reply must already be a JSONObject, so
     * no JSON parsing happens here.
     */
    public void getIncidentsOpenApi(final CallbackObject callback) {
        CallbackObject callbackLogin = new CallbackObject() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    LoginOpenApi loginOpenApi = JSONUtils.readResponseLoginOpenApi(object);
                    if (loginOpenApi != null && loginOpenApi.accessToken != null && !loginOpenApi.accessToken.equals("")) {
                        CallbackObject callbackIncidents = new CallbackObject() {
                            @Override
                            public void onSuccess(Object object) {
                                if (object != null && object instanceof JSONObject) {
                                    JSONObject jsonResponse = (JSONObject)object;
                                    Object readResponse = JSONUtils.parserIncidentsOpenApi(jsonResponse);
                                    callback.onSuccess(readResponse);
                                } else {
                                    callback.onFailure(null);
                                }
                            }

                            @Override
                            public void onFailure(Object object) {
                                // As in the other OpenApi methods, the data request's failure
                                // object is replaced by null.
                                callback.onFailure(null);
                            }
                        };
                        CommunicationEngine.getInstance().getIncidentsOpenApi(loginOpenApi, callbackIncidents);
                    } else {
                        callback.onFailure(null);
                    }
                } else {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onFailure(Object object) {
                callback.onFailure(object);
            }
        };
        CommunicationEngine.getInstance().loginOpenApiEMT(callbackLogin);
    }

    /**
     * Convenience entry that unpacks a Stop. A null stop fails with "no data" before any mode is
     * checked.
     */
    public void getArrivalStop(final Stop stop, final boolean filterByMode, final CallbackObject callbackObject) {
        if (stop != null) {
            // The stop's idestacion field is used as the station id.
            getArrivalStop(filterByMode, stop.modo, stop.codigoempresa, stop.interurbanos_codigoemt_empresa, stop.idestacion, callbackObject);
        } else {
            callbackObject.onFailure("no data");
        }
    }

    /**
     * Same as the Stop overload, but the station id comes from the idfestacion field of LineStop.
     */
    public void getArrivalStop(final LineStop lineStop, final boolean filterByMode, final CallbackObject callbackObject) {
        if (lineStop != null) {
            getArrivalStop(filterByMode, lineStop.modo, lineStop.codigoempresa, lineStop.interurbanos_codigoemt_empresa, lineStop.idfestacion, callbackObject);
        } else {
            // A null lineStop fails with "no data" and makes no request.
            callbackObject.onFailure("no data");
        }
    }
}
