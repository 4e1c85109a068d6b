/*
 * Shows the upcoming arrival times for a stop, either as a LineStop or as a Stop, in a
 * pull-to-refresh list with a header and an empty state. newInstance stores the target in the
 * fragment arguments, onCreate reads it back, and onCreateView binds the views and starts the
 * first loadData. loadData asks DataEngine for arrivals and, back on the UI thread, either fills
 * the RecyclerView or calls showEmptyState; both paths update the header and the host's filter
 * visibility. Swipes go through refreshData, which counts refreshes and sometimes loads an
 * interstitial ad before reloading. The host must be a StopArrivalActivity that implements
 * OnListFragmentInteractionListener.
 */
package es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.StopArrivalActivity;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.ItemDecoration.DividerItemDecoration;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.adapter.FragmentStopArrivalRecyclerViewAdapter;
import es.melvono.busmadrid.apk.engine.AdsEngine;
import es.melvono.busmadrid.apk.engine.DataEngine;
import es.melvono.busmadrid.apk.helper.SystemHelper;
import es.melvono.busmadrid.apk.model.Arrival;
import es.melvono.busmadrid.apk.model.ArrivalTime;
import es.melvono.busmadrid.apk.model.LineStop;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.service.CallbackObject;

public class StopArrivalFragment extends Fragment {

    private static final String TAG = StopArrivalFragment.class.getSimpleName();
    /**
     * Starts true and is cleared by the first loadData. On the first load the centre progress bar
     * is shown; on later loads the swipe spinner is shown instead, so the list does not vanish
     * behind a full-screen loader.
     */
    public boolean isFirstTime = true;
    /**
     * Counts finished pull-to-refresh requests, incremented in refreshData after the ad check. The
     * check therefore sees the count from before the current swipe.
     */
    public int numRefresh = 0;
    /**
     * Fragment argument keys.
     */
    private static final String ARG_PARAM_LINE_STOP = "paramLineStop";
    private static final String ARG_PARAM_STOP = "paramStop";

    /**
     * Set in onAttach from the host context and cleared in onDetach. It is passed into each
     * adapter built after a successful load.
     */
    public OnListFragmentInteractionListener mListener;
    public LineStop lineStop;
    public Stop stop;
    /**
     * The last Arrival from a successful response. It is not cleared when a later load fails, so
     * showEmptyState and settingsHeader may still read the previous result.
     */
    public Arrival data;

    /**
     * The view fields are bound in onCreateView and may be null if the layout lacks an id or the
     * view is not yet created, which is why every use is null-checked.
     */
    public View viewEmptyState;
    public TextView emptyStateText;
    public ImageView emptyStateImage;
    public ProgressBar progressBarLoading;
    public View header;
    public View headerDistance;
    public View headerPlatform;
    public View divider;
    public View dividerDistance;
    public View dividerPlatform;
    public RecyclerView list;

    public SwipeRefreshLayout swipeLayout;
    /**
     * Holds the interstitial only between a successful ad load and onDestroy. It stays null when
     * loading fails.
     */
    public InterstitialAd adInterstitial;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public StopArrivalFragment() {}

    /**
     * Either argument may be null. loadData uses lineStop when it is present and falls back to
     * stop otherwise, so passing both means the stop argument only matters for the adapter.
     */
    public static StopArrivalFragment newInstance(LineStop lineStop, Stop stop) {
        StopArrivalFragment fragment = new StopArrivalFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_LINE_STOP, lineStop);
        args.putSerializable(ARG_PARAM_STOP, stop);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the loading UI, then requests arrivals for lineStop, or for stop if lineStop is null.
     * If both are null, no request is made. The filter flag comes from the host activity and is
     * false when the fragment is not attached.
     */
    public final void loadData() {
        //-- Loading
        if (progressBarLoading != null) {
            if (isFirstTime) progressBarLoading.setVisibility(View.VISIBLE);//-- only first time
        }

        //-- ListView
        if (list != null) {
            list.setVisibility(View.VISIBLE);
        }

        //-- EmptyState
        if (viewEmptyState != null) {
            viewEmptyState.setVisibility(View.INVISIBLE);
        }

        //-- Swipe Layout
        if (swipeLayout != null) {
            // Only refreshes after the first set the swipe spinner here. It is turned off in the
            // success path or in showEmptyState.
            if (!isFirstTime) swipeLayout.setRefreshing(true);
        }
        isFirstTime = false;

        boolean filterChecked = false;
        // The cast assumes the host is a StopArrivalActivity; any other host throws
        // ClassCastException here.
        if (getActivity() != null) if (((StopArrivalActivity)getActivity()).isFilterChecked()) filterChecked = true;
        if (lineStop != null) {
            // Callbacks are posted with runOnUiThread so all view changes run on the UI thread.
            // They are skipped entirely when the fragment is detached or its activity is finishing
            // or destroyed.
            DataEngine.getInstance().getArrivalStop(lineStop, filterChecked, new CallbackObject(){
                @Override
                public void onFailure(Object errorDesc) {
                    final Activity activity = getActivity();
                    if (activity != null)  if (!activity.isDestroyed() && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showEmptyState();
                            }
                        });
                    }
                }
                @Override
                public void onSuccess(Object response) {
                    final Activity activity = getActivity();
                    if (activity != null)  if (!activity.isDestroyed() && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A response that is not an Arrival, such as an error object, is
                                // handled like a failure and shows the empty state.
                                if (response instanceof Arrival) {
                                    StopArrivalFragment.this.data = (Arrival) response;
                                    // The header is recomputed right after data changes, because
                                    // its choice depends on the first arrival time in the new
                                    // response.
                                    settingsHeader();

                                    if (StopArrivalFragment.this.data != null) {
                                        if (getActivity() != null) if (!getActivity().isDestroyed() && !getActivity().isFinishing())
                                            ((StopArrivalActivity)getActivity()).setFilterVisibility(StopArrivalFragment.this.data.hasSeveralMode);

                                        // A null or empty times list counts as no data. Only a
                                        // list with at least one entry hides the loaders and
                                        // installs a fresh adapter.
                                        if (StopArrivalFragment.this.data.times != null
                                                && StopArrivalFragment.this.data.times.size() > 0) {
                                            if (progressBarLoading != null) progressBarLoading.setVisibility(View.GONE);
                                            if (swipeLayout != null) swipeLayout.setRefreshing(false);
                                            if (list != null) {
                                                list.setVisibility(View.VISIBLE);
                                                // A new adapter is created on every successful load
                                                // instead of updating the old one, so each refresh
                                                // fully replaces the shown rows.
                                                list.setAdapter(new FragmentStopArrivalRecyclerViewAdapter(StopArrivalFragment.this.data.times, mListener, lineStop, stop, getContext()));
                                            }
                                        } else {
                                            showEmptyState();
                                        }
                                    } else {
                                        showEmptyState();
                                    }
                                } else {
                                    showEmptyState();
                                }
                            }
                        });
                    }
                }
            });
        } else if (stop != null) {
            // This branch mirrors the lineStop branch above, but queries by the stop alone.
            DataEngine.getInstance().getArrivalStop(stop, filterChecked, new CallbackObject(){
                @Override
                public void onFailure(Object errorDesc) {
                    final Activity activity = getActivity();
                    if (activity != null)  if (!activity.isDestroyed() && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showEmptyState();
                            }
                        });
                    }
                }
                @Override
                public void onSuccess(Object response) {
                    final Activity activity = getActivity();
                    if (activity != null)  if (!activity.isDestroyed() && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response instanceof Arrival) {
                                    StopArrivalFragment.this.data = (Arrival) response;
                                    settingsHeader();

                                    if (StopArrivalFragment.this.data != null) {
                                        if (getActivity() != null) if (!getActivity().isDestroyed() && !getActivity().isFinishing())
                                            ((StopArrivalActivity)getActivity()).setFilterVisibility(StopArrivalFragment.this.data.hasSeveralMode);

                                        if (StopArrivalFragment.this.data.times != null
                                                && StopArrivalFragment.this.data.times.size() > 0) {
                                            if (progressBarLoading != null) progressBarLoading.setVisibility(View.GONE);
                                            if (swipeLayout != null) swipeLayout.setRefreshing(false);
                                            if (list != null) {
                                                list.setVisibility(View.VISIBLE);
                                                list.setAdapter(new FragmentStopArrivalRecyclerViewAdapter(StopArrivalFragment.this.data.times, mListener, lineStop, stop, getContext()));
                                            }
                                        } else {
                                            showEmptyState();
                                        }
                                    } else {
                                        showEmptyState();
                                    }
                                } else {
                                    showEmptyState();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Hides the loaders and the list and shows the empty-state panel. It picks the message and
     * icon by checking the network at the moment of display: with no connection it shows the
     * no-network text and icon, otherwise the provider no-data text and an alert icon.
     */
    private void showEmptyState() {
        if (progressBarLoading != null) progressBarLoading.setVisibility(View.GONE);
        if (viewEmptyState != null) {
            viewEmptyState.setVisibility(View.VISIBLE);
            String emptyText = getString(R.string.list_text_no_data_arrivals_provider);
            if (!SystemHelper.checkNetworkIsConnected(getContext())) {
                emptyText   = getString(R.string.list_text_no_data_arrivals_no_network);
                if (emptyStateImage != null) emptyStateImage.setImageResource(R.drawable.network_2);
            } else {
                if (emptyStateImage != null) emptyStateImage.setImageResource(R.drawable.alert_256);
            }

            if (emptyStateText != null) emptyStateText.setText(emptyText);
        }
        if (list != null) list.setVisibility(View.GONE);
        if (swipeLayout != null) swipeLayout.setRefreshing(false);

        // The filter visibility is updated only when an earlier load left data set. After a
        // failure on the very first load, the host's filter is left as it was.
        if (getActivity() != null) if (!getActivity().isDestroyed() && !getActivity().isFinishing())
            if (data != null) ((StopArrivalActivity)getActivity()).setFilterVisibility(data.hasSeveralMode);
    }

    /**
     * The host must implement OnListFragmentInteractionListener; otherwise attaching fails with a
     * RuntimeException that names the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are read back as Serializable and cast. Either can be null if newInstance
        // was called with null, and both stay null if there are no arguments.
        if (getArguments() != null) {
            lineStop = (LineStop) getArguments().getSerializable(ARG_PARAM_LINE_STOP);
            stop = (Stop) getArguments().getSerializable(ARG_PARAM_STOP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is not attached to container here (false), since the fragment manager
        // attaches it itself.
        View view = inflater.inflate(R.layout.fragment_stoparrival, container, false);

        //-- Bind views
        list                    = view.findViewById(R.id.list);
        progressBarLoading      = view.findViewById(R.id.progressBarLoading);

        viewEmptyState          = view.findViewById(R.id.empty_state);
        if (viewEmptyState != null) {
            emptyStateText      = viewEmptyState.findViewById(R.id.no_data_text);
            emptyStateImage     = viewEmptyState.findViewById(R.id.no_data_icon);
        }

        swipeLayout             = view.findViewById(R.id.swipe_container);
        header                  = view.findViewById(R.id.header_container);
        headerDistance          = view.findViewById(R.id.header_container_distance);
        headerPlatform          = view.findViewById(R.id.header_container_platform);
        divider                 = view.findViewById(R.id.header_divider);
        dividerDistance         = view.findViewById(R.id.header_divider_distance);
        dividerPlatform         = view.findViewById(R.id.header_divider_platform);

        // Called before any data exists, so with data null powerByCRTM is 0 and the default header
        // is shown until a response arrives.
        settingsHeader();

        //-- Pull to refresh
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeResources(R.color.colorPrimaryDark);
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                public void onRefresh() {
                    refreshData();
                }
            });
        }

        // The list is configured and the first load started only when the list, progress bar and
        // empty-state panel were all found in the layout.
        if (list instanceof RecyclerView && progressBarLoading != null && viewEmptyState != null) {
            //-- Divider (line)
            Drawable dividerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.line_divider);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(dividerDrawable);
            list.addItemDecoration(dividerItemDecoration);
            if (list instanceof RecyclerView) {
                Context context = view.getContext();
                // The layout manager is set before loadData so the adapter installed by a response
                // can lay out its rows.
                list.setLayoutManager(new LinearLayoutManager(context));
            }
            //-- Load data
            loadData();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Drops the only reference to the interstitial when the fragment is destroyed.
        if (adInterstitial != null) adInterstitial = null;

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops a detached fragment from holding on to its former host.
        mListener = null;
    }

    /**
     * An interstitial is loaded when the pre-increment count is a positive multiple of 3. For
     * example, the swipes that see counts 3, 6 and 9 (the 4th, 7th and 10th) load an ad, while
     * count 0 on the first swipe does not. The data reload always runs straight away and does not
     * wait for the ad. If AdsEngine returns no request, no ad is loaded for that swipe.
     */
    public void refreshData() {
        if (numRefresh >= 3 && (numRefresh % 3 == 0)) {
            AdRequest adRequest = AdsEngine.getInstance().getAdRequestBanner(getActivity());
            if (adRequest != null) {
                //-- Load an ad.
                InterstitialAd.load(getActivity(), getString(R.string.admob_interstitial_stop_arrivals), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The adInterstitial reference will be null until an ad is loaded.
                                adInterstitial = interstitialAd;
                                // The ad is shown as soon as it loads. Dismissing it only logs a
                                // message and triggers no further action.
                                adInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        Log.d(TAG, "Ad dismissed fullscreen content.");
                                    }
                                });
                                //-- Show interstitial
                                if (adInterstitial != null) adInterstitial.show(getActivity());
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // A failed load is logged and the reference reset, and the next
                                // eligible refresh tries again.
                                Log.d(TAG, loadAdError.toString());
                                adInterstitial = null;
                            }
                        });
            }
        }

        numRefresh++;
        loadData();
    }

    /**
     * Chooses one of three header and divider pairs and hides the other two. The choice is driven
     * only by powerByCRTM of the first arrival time. For example, a first time with powerByCRTM 2
     * makes the platform pair visible, while a null data, an empty list or any value other than 1
     * or 2 keeps the default pair.
     */
    public final void settingsHeader() {
        int mode = 0;
        if (lineStop != null) {
            mode = lineStop.modo;
        } else if (stop != null) {
            mode = stop.modo;
        }

        int powerByCRTM = 0;
        // Only index 0 is inspected, so a response that mixes values across its times takes the
        // header of the first entry.
        if (data != null) if (data.times != null && data.times.size() > 0) powerByCRTM = data.times.get(0).powerByCRTM;

        // 1 shows the distance header, 2 the platform header, anything else the default one
        boolean isPowerByCRTMDistance = false;
        boolean isPowerByCRTMPlatform = false;
        if (powerByCRTM == 1)                                                           isPowerByCRTMDistance = true;
        else if (powerByCRTM == 2)                                                      isPowerByCRTMPlatform = true;

        if (isPowerByCRTMDistance) {
            if (headerDistance != null) headerDistance.setVisibility(View.VISIBLE);
            if (dividerDistance != null) dividerDistance.setVisibility(View.VISIBLE);
            if (header != null) header.setVisibility(View.GONE);
            if (divider != null) divider.setVisibility(View.GONE);
            if (headerPlatform != null) headerPlatform.setVisibility(View.GONE);
            if (dividerPlatform != null) dividerPlatform.setVisibility(View.GONE);
        } else if (isPowerByCRTMPlatform) {
            if (headerDistance != null) headerDistance.setVisibility(View.GONE);
            if (dividerDistance != null) dividerDistance.setVisibility(View.GONE);
            if (header != null) header.setVisibility(View.GONE);
            if (divider != null) divider.setVisibility(View.GONE);
            if (headerPlatform != null) headerPlatform.setVisibility(View.VISIBLE);
            if (dividerPlatform != null) dividerPlatform.setVisibility(View.VISIBLE);
        } else {
            if (headerDistance != null) headerDistance.setVisibility(View.GONE);
            if (dividerDistance != null) dividerDistance.setVisibility(View.GONE);
            if (header != null) header.setVisibility(View.VISIBLE);
            if (divider != null) divider.setVisibility(View.VISIBLE);
            if (headerPlatform != null) headerPlatform.setVisibility(View.GONE);
            if (dividerPlatform != null) dividerPlatform.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host activity and handed to each list adapter, with an ArrivalTime as its
     * only argument.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ArrivalTime item);
    }
}
