/*
 * Fetches a station's timetable page over HTTP through HttpService.get on one lazily created
 * shared instance. getStopTime starts a retry chain at zero; each failed response re-issues the
 * same request with the counter raised by one, and only success reaches the caller's callback.
 */
package es.melvono.busmadrid.apk.service;

import java.util.Hashtable;

public class OthersCRTMServices extends HttpService {

	public static OthersCRTMServices INSTANCE = null;

	public static OthersCRTMServices getInstance() {
		synchronized (OthersCRTMServices.class) {
			if (INSTANCE == null)
				INSTANCE = new OthersCRTMServices();

			return INSTANCE;
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Obtiene los horarios de una estación pasando por parámetro el
	 * identificador de la estación
	 *
	 * @param idStation
	 * @param callback
	 */
	public void getStopTime(String idStation, CallbackObject callback) {
		Hashtable<String, String> params = new Hashtable<String, String>();

		// A null or empty id sends nothing, so the callback is never called.
		if (idStation != null && !idStation.equals(""))
			getStopTimeMaxRetry(idStation, params, 0, callback);
	}

	// Reintenta la petición hasta 5 veces antes de notificar el fallo
	public final void getStopTimeMaxRetry(final String idStation,
									 final Hashtable<String, String> params, final int retry,
									 final CallbackObject callback) {
		// Counts 0 to 4 give five requests; at 5 the caller gets onFailure with an empty string,
		// and failure data from the requests is dropped.
		if (retry < 5) {
			getInstance().get("http://www.citram.es/" + "HORARIOS/info.aspx?estacion=" + idStation,
					params, null, null, new CallbackObject() {
						@Override
						public void onSuccess(Object data) {
							if (callback != null)
								callback.onSuccess(data);
						}

						@Override
						public void onFailure(Object data) {
							getStopTimeMaxRetry(idStation, params, retry + 1, callback);
						}
					});
		} else if (callback != null)
			callback.onFailure("");
	}
}
