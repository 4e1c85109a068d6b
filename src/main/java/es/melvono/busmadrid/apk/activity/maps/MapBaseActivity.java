/*
 * Sets up a styled map for subclasses and manages the device-location buttons. Once the map is
 * ready, onMapReady applies the style and gesture settings, centres the map on a constant start
 * point, sets the subclass's info-window adapter, runs settingMapForMap, wires the buttons and
 * then calls readyToLoadData. Location flows through settingMapForMapBase: it checks or requests
 * the permission, updates the my-location layer, then asks the fused provider for the last fix.
 * The permission flag and lastKnownLocation are shared state that decide which location button
 * shows. Each refresh that passes its guards shows one of the two buttons and hides the other.
 */
package es.melvono.busmadrid.apk.activity.maps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.BaseActivity;
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.helper.SnackBarUtils;

public abstract class MapBaseActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Set in onMapReady and null before that; most methods check it before touching the map.
     */
    protected GoogleMap mMap;
    /**
     * Not assigned in this class, and many guards below require it, so most map and button updates
     * do nothing until a subclass sets it.
     */
    public SupportMapFragment mapFragment;
    public UiSettings mUiSettings;
    /**
     * Found in setMapButtons; refreshStatusLocationButton always sets this button and
     * locationNoGPSBtn to opposite visibilities.
     */
    public FloatingActionButton locationBtn;
    public FloatingActionButton locationNoGPSBtn;
    protected FloatingActionButton zoomInBtn;
    protected FloatingActionButton zoomOutBtn;
    public ProgressBar progressBarLoading;

    // The entry point to the Fused Location Provider.
    protected FusedLocationProviderClient fusedLocationProviderClient;

    // Fallback camera position when the device location can't be obtained.
    protected LatLng defaultLocation = new LatLng(Constants.MAP_INITIAL_COORDINATE_LAT, Constants.MAP_INITIAL_COORDINATE_LNG);

    // The geographical location where the device is currently located. That is, the last-known
    // location retrieved by the Fused Location Provider.
    public Location lastKnownLocation;

    // Request code for location permission request.
    protected final static int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    // Whether the fine location permission has been granted
    protected boolean locationPermissionGranted;

    /**
     * Subclass hook called from onMapReady after the style, UI settings, initial camera and
     * info-window adapter are applied, and before the buttons are wired.
     */
    public abstract void settingMapForMap();

    /**
     * Called last in onMapReady, so mMap is set and the buttons have been looked up when it runs.
     */
    public abstract void readyToLoadData();

    public abstract GoogleMap.InfoWindowAdapter getInfoWindowAdapter();

    public abstract GoogleMap.OnInfoWindowClickListener getInfoWindowClickListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDeviceLocation uses this client without a null check, so location methods must not
        // run before onCreate.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {

        this.mMap = map;
        // With a null map nothing is configured and none of the subclass hooks are called.
        if (mMap != null) {

            try {

                // setMapStyle returns false when the JSON in R.raw.style_json can't be parsed; the
                // map keeps its default style and setup continues.
                if (!mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json))) {
                    Log.e("Maps", "Style parsing failed.");
                }

            } catch (Resources.NotFoundException e) {
                // A missing style resource is logged locally and to Crashlytics, but the rest of
                // the setup still runs.
                Log.e("MapBaseActivity", e.getMessage());
                FirebaseCrashlytics.getInstance().log(e.getMessage());
                Log.e("Maps", "Can't find style. Error: ", e);
            }

            mUiSettings = mMap.getUiSettings();
            // The built-in zoom and my-location controls are off; the layout's floating buttons
            // wired in setMapButtons stand in for them.
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setCompassEnabled(true);
            mUiSettings.setScrollGesturesEnabled(true);
            mUiSettings.setZoomGesturesEnabled(true);
            mUiSettings.setTiltGesturesEnabled(true);
            mUiSettings.setRotateGesturesEnabled(true);
            mUiSettings.setMyLocationButtonEnabled(false);
            // The camera starts on the same constant coordinate as defaultLocation, at
            // MAP_ZOOM_LEVEL, before any device fix is known.
            mMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(Constants.MAP_INITIAL_COORDINATE_LAT, Constants.MAP_INITIAL_COORDINATE_LNG), Constants.MAP_ZOOM_LEVEL));

            // Order here: adapter, subclass setup, buttons, then data loading, so readyToLoadData
            // runs with the map and buttons ready.
            mMap.setInfoWindowAdapter(getInfoWindowAdapter());
            settingMapForMap();
            setMapButtons();
            readyToLoadData();

        }

    }

    /**
     * Runs the permission check, UI update and location fetch in that order. If the permission is
     * missing, the request runs asynchronously and the flag is still false, so getDeviceLocation
     * shows the no-permission message instead of fetching. currentPosition decides whether a found
     * fix also moves the camera.
     */
    public void settingMapForMapBase(boolean currentPosition) {

        getLocationPermission();
        updateLocationUI();
        getDeviceLocation(currentPosition);

    }

    /**
     * Does nothing if the layout has no map_button_container. Each button is optional and is wired
     * only when found; both zoom buttons share onZoom, which tells them apart by view id.
     */
    public void setMapButtons() {

        View button_container = findViewById(R.id.map_button_container);
        if (button_container != null) {

            button_container.setVisibility(View.VISIBLE);

            zoomInBtn = findViewById(R.id.zoom_in_button);
            zoomOutBtn = findViewById(R.id.zoom_out_button);
            locationBtn = findViewById(R.id.location_button);
            locationNoGPSBtn = findViewById(R.id.location_no_gps_button);

            if (zoomInBtn != null) {
                zoomInBtn.setOnClickListener(this::onZoom);
            }
            if (zoomOutBtn != null) {
                zoomOutBtn.setOnClickListener(this::onZoom);
            }
            if (locationBtn != null) {
                locationBtn.setOnClickListener(view -> {

                    onLocation();

                });
            }
            if (locationNoGPSBtn != null) {
                locationNoGPSBtn.setOnClickListener(view -> {

                    onLocationNoGPS();

                });
            }

        }

    }

    public void onZoom(@Nullable View view) {

        if (mapFragment != null && mMap != null && (!isDestroyed() || !isFinishing())) {

            // A null view, or one with any other id, leaves the camera unchanged; zoomIn and
            // zoomOut animate one zoom level up or down.
            if (view != null) {

                if (view.getId() == R.id.zoom_in_button) {
                    mMap.animateCamera(CameraUpdateFactory.zoomIn());
                } else if (view.getId() == R.id.zoom_out_button) {
                    mMap.animateCamera(CameraUpdateFactory.zoomOut());
                }

            }

        }

    }

    /**
     * Asks the fused provider for its cached last fix. The result arrives later in a listener tied
     * to this activity, so lastKnownLocation is not yet updated when this method returns.
     */
    public void getDeviceLocation(boolean moveCameraToMyPosition) {

        // Get the best and most recent location of the device, which may be null in rare
        // cases when a location is not available.
        try {

            if (locationPermissionGranted) {

                fusedLocationProviderClient.getLastLocation().addOnCompleteListener(MapBaseActivity.this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {

                        // Success with a null result still enables the my-location layer and shows
                        // locationBtn, but leaves the camera where it is and only shows the
                        // last-location message.
                        if (task.isSuccessful()) {

                            mMap.setMyLocationEnabled(true);
                            refreshStatusLocationButton(true);
                            // Set the map's camera position to the current location of the device.
                            lastKnownLocation = task.getResult();
                            if (lastKnownLocation != null) {

                                // The camera jumps only when the caller asked for it; otherwise
                                // the fix is only stored for onLocation and checkGpsStatus.
                                if (mapFragment != null && mMap != null && moveCameraToMyPosition) {
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()), Constants.MAP_ZOOM_LEVEL));
                                }

                            } else {
                                showErrorLastLocationMessage();
                            }

                        } else {

                            // On failure, the camera falls back to defaultLocation and the no-GPS
                            // button shows only when a move was requested; the error message shows
                            // in every failure case.
                            Log.d("MapBaseActivity", "Current location is null. Using defaults.");
                            Log.e("MapBaseActivity", "Exception: %s", task.getException());
                            if (mapFragment != null && mMap != null && moveCameraToMyPosition) {
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, Constants.MAP_ZOOM_LEVEL));
                                refreshStatusLocationButton(false);
                            }
                            showErrorNoLocationMessage();

                        }

                        // After either outcome the buttons are checked against the provider
                        // settings, which turns locationBtn back off when both GPS and network are
                        // disabled.
                        if (mapFragment != null) {
                            checkGpsStatus();
                        }

                    }

                });

            } else {

                // Without the permission nothing is requested from the provider; the no-permission
                // message shows only when the map exists.
                if (mapFragment != null && mMap != null) {
                    refreshStatusLocationButton(false);
                    showErrorNoPermissionGrantedMessage();
                }

            }

        } catch (SecurityException e) {
            // A SecurityException thrown by the provider call ends here and resets the button to
            // the no-GPS state.
            Log.e("Exception: %s", e.getMessage(), e);
            FirebaseCrashlytics.getInstance().log(e.getMessage());
            refreshStatusLocationButton(false);
            showErrorNoLocationMessage();
        }

    }

    /**
     * Prompts the user for permission to use the device location.
     */
    public void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is delivered to
         * onRequestPermissionsResult.
         */
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // The flag is only ever set to true here and never reset. When the permission is
            // missing, requestPermissions returns at once without changing it, so callers still
            // see false right after a request.
            locationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Updates the map's UI settings based on whether the user has granted location permission.
     */
    @SuppressLint("MissingPermission")
    public void updateLocationUI() {

        if (mapFragment != null && mMap != null) {

            try {

                if (locationPermissionGranted) {
                    mMap.setMyLocationEnabled(true);
                    refreshStatusLocationButton(true);
                } else {
                    mMap.setMyLocationEnabled(false);
                    refreshStatusLocationButton(false);
                    // Clearing the cached fix keeps onLocation and checkGpsStatus from reusing it
                    // while the permission is missing; a new request is then started.
                    lastKnownLocation = null;
                    getLocationPermission();
                }

            } catch (SecurityException e) {
                Log.e("Exception: %s", e.getMessage());
                FirebaseCrashlytics.getInstance().log(e.getMessage());
            }

        }

    }

    /**
     * true shows locationBtn and hides locationNoGPSBtn, false does the reverse. INVISIBLE keeps
     * each button's layout space. Nothing changes unless setMapButtons found both buttons.
     */
    public void refreshStatusLocationButton(boolean status) {

        if (mapFragment != null && mMap != null && (!isDestroyed() || !isFinishing())) {

            if (locationNoGPSBtn != null && locationBtn != null) {

                if (status) {
                    locationBtn.setVisibility(View.VISIBLE);
                    locationNoGPSBtn.setVisibility(View.INVISIBLE);
                } else {
                    locationBtn.setVisibility(View.INVISIBLE);
                    locationNoGPSBtn.setVisibility(View.VISIBLE);
                }

            }

        }

    }

    public void onLocation() {

        if (mapFragment != null && mMap != null && (!isDestroyed() || !isFinishing())) {

            if (locationPermissionGranted) {

                try {

                    // With both GPS and network providers off, a cancelable dialog offers to open
                    // the system location settings; the negative button only closes it.
                    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                    if (!gps_enabled && !network_enabled) {

                        refreshStatusLocationButton(false);
                        new AlertDialog.Builder(this).setCancelable(true).setMessage(getString(R.string.maps_gps_no_enabled_title))
                                .setPositiveButton(getString(R.string.maps_gps_no_enabled_btn_positive), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(myIntent);
                                    }
                                }).setNegativeButton(getString(R.string.maps_gps_no_enabled_btn_negative), null).show();

                    } else {

                        // With a provider on, the camera jumps to the cached fix at once if there
                        // is one. getDeviceLocation(true) then fetches a fresh fix and moves the
                        // camera again when it arrives.
                        if (lastKnownLocation != null) {

                            refreshStatusLocationButton(true);
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()), Constants.MAP_ZOOM_LEVEL));

                        } else {
                            refreshStatusLocationButton(false);
                            showErrorLastLocationMessage();
                        }

                        getDeviceLocation(true);

                    }

                } catch (Exception e) {
                    // Any exception here is logged to Crashlytics and treated like a missing
                    // location.
                    FirebaseCrashlytics.getInstance().log(e.getMessage());
                    refreshStatusLocationButton(false);
                    showErrorLastLocationMessage();
                }

            } else {
                refreshStatusLocationButton(false);
                showErrorNoPermissionGrantedMessage();
            }

        }

    }

    /**
     * With the flag already set it behaves like onLocation. Otherwise it checks the permission
     * again: if it is now granted, the flag becomes true and onLocation runs; if not, a request
     * starts and, since its answer comes later, the no-permission message shows now.
     */
    public void onLocationNoGPS() {

        if (mapFragment != null && mMap != null && (!isDestroyed() || !isFinishing())) {

            if (locationPermissionGranted) {

                onLocation();

            } else {

                getLocationPermission();
                if (locationPermissionGranted) {
                    refreshStatusLocationButton(true);
                    onLocation();
                } else {
                    refreshStatusLocationButton(false);
                    showErrorNoPermissionGrantedMessage();
                }

            }

        }

    }

    /**
     * Works out the button state without fetching a fix. locationBtn shows only when the
     * permission flag is set, at least one provider is enabled and a cached fix exists. Every
     * other case, including an exception, shows the no-GPS button. Nothing runs while the fragment
     * is being removed.
     */
    public void checkGpsStatus() {

        if (mapFragment != null && mMap != null && mapFragment != null && !mapFragment.isRemoving()) {

            if (!isDestroyed() || !isFinishing()) {

                if (locationPermissionGranted) {

                    try {

                        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                        if (!gps_enabled && !network_enabled) {
                            refreshStatusLocationButton(false);
                        } else {
                            if (lastKnownLocation != null) {
                                refreshStatusLocationButton(true);
                            } else {
                                refreshStatusLocationButton(false);
                            }
                        }

                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log(e.getMessage());
                        refreshStatusLocationButton(false);
                    }

                } else {
                    refreshStatusLocationButton(false);
                    // Clearing the cached fix means onLocation won't reuse it while the permission
                    // flag is false.
                    lastKnownLocation = null;
                }

            }

        }

    }

    /**
     * The message helpers show snackbars on the window's root view and have no guards of their
     * own, so callers decide when they run.
     */
    public void showErrorNoLocationMessage() {
        SnackBarUtils.mapsNoLocation(getWindow().getDecorView().getRootView(), getApplicationContext());
    }

    public void showErrorNoPermissionGrantedMessage() {
        SnackBarUtils.mapsPermissionDenied(getWindow().getDecorView().getRootView(), getApplicationContext());
    }

    public void showErrorLastLocationMessage() {
        SnackBarUtils.mapsLastLocation(getWindow().getDecorView().getRootView(), getApplicationContext());
    }

    public void showErrorMessage() {
        SnackBarUtils.mapsNoData(getWindow().getDecorView().getRootView(), getApplicationContext());
    }

}
