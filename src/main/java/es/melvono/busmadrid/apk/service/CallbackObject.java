package es.melvono.busmadrid.apk.service;

/**
 * Result of an asynchronous call; service replies arrive on a worker thread.
 */
public interface CallbackObject {
    /**
     * From HttpService, object is the reply body as a String.
     */
    void onSuccess(Object object);

    /**
     * From HttpService, object is an Integer HTTP status or an exception message, which may be
     * null.
     */
    void onFailure(Object object);
}
