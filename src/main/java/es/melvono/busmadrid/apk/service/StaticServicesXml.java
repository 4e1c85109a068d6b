/*
 * Issues HTTP GET requests for fixed resources, an incidents RSS feed and per-line map images,
 * through one lazily created shared instance. Each call sends an empty parameter table and wraps
 * the caller's callback in HttpService.ResponseClientMaxRetry, which receives the response;
 * getIncidents and getIncidentsEMTrss request the same address.
 */
package es.melvono.busmadrid.apk.service;

import java.util.Hashtable;

public final class StaticServicesXml extends HttpService {

	public static StaticServicesXml INSTANCE = null;

	public static StaticServicesXml getInstance(){
		synchronized (StaticServicesXml.class) {
			if (INSTANCE == null) INSTANCE = new StaticServicesXml();
			
			return INSTANCE;
		}
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Obtiene el RSS de incidencias de la EMT.
	 */
	public void getIncidents(final CallbackObject callback) {
		final Hashtable<String, String> params = new Hashtable<String, String>();

		getInstance().get("http://servicios.emtmadrid.es:8080/rss/emtrss.xml", params, null, null, new HttpService.ResponseClientMaxRetry(callback));
	}

	public void getIncidentsEMTrss(final CallbackObject callback) {
		final Hashtable<String, String> params = new Hashtable<String, String>();

		getInstance().get("http://servicios.emtmadrid.es:8080/rss/emtrss.xml", params, null, null, new HttpService.ResponseClientMaxRetry(callback));
	}

	public void getMap(String line, String day, CallbackObject callback){
		final Hashtable<String, String> params = new Hashtable<String, String>();

		// Line and day are joined with no separator: line "27" and day "X" give linea27X.png.
		getInstance().get("http://opendata.emtmadrid.es/data/mapasLineas/linea" + line + day + ".png",
				params, null, null, new HttpService.ResponseClientMaxRetry(callback));
	}
}
