package es.melvono.busmadrid.apk;

import es.melvono.busmadrid.apk.application.MyApplication;

/**
 * The app under test (robolectric.properties): each test starts without the state an earlier
 * test left in this JVM.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the app builds fresh database helpers.
        Services.reset();
        super.onCreate();
    }
}
