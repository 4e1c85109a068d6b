/*
 * Shows the stops that match a search query in a list. The query arrives through the arguments set
 * by newInstance and is read in onCreate. onCreateView wires up the list, the loading spinner and
 * the empty state, then starts a TaskStop with this fragment as its TaskStopManager. onStopsLoaded
 * hides the spinner and either installs a FragmentStopRecyclerViewAdapter or shows the empty
 * state. The host context must implement OnListFragmentInteractionListener; that listener is
 * handed to the adapter for row taps and cleared on detach. For a numeric-looking query, the empty
 * state also offers a link that opens arrivals for that code as an EMT bus stop.
 */
package es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.ItemDecoration.DividerItemDecoration;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.adapter.FragmentStopRecyclerViewAdapter;
import es.melvono.busmadrid.apk.config.Constants;
import es.melvono.busmadrid.apk.helper.NavigationHelper;
import es.melvono.busmadrid.apk.helper.SystemHelper;
import es.melvono.busmadrid.apk.helper.Utils;
import es.melvono.busmadrid.apk.interfaces.TaskStopManager;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.task.TaskStop;

import java.util.List;

public class StopFragment extends Fragment implements TaskStopManager {

    /**
     * Key under which newInstance stores the query and onCreate reads it back.
     */
    private static final String ARG_PARAM_SEARCH_QUERY = "paramSearchQuery";
    public FragmentStopRecyclerViewAdapter mAdapter;
    public String query;
    public RecyclerView list;
    public ProgressBar progressBarLoading;
    public View viewEmptyState;
    public List<Stop> data;
    public StopFragment.OnListFragmentInteractionListener mListener;

    public StopFragment() {
    }

    /**
     * Putting the query in the arguments Bundle rather than a field lets the framework hand it
     * back when it re-creates the fragment.
     */
    public static StopFragment newInstance(String paramSearchQuery) {
        StopFragment fragment = new StopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_SEARCH_QUERY, paramSearchQuery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the interface fails at once, because rows would otherwise
        // have nowhere to report taps.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (StopFragment.OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            query = getArguments().getString(ARG_PARAM_SEARCH_QUERY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_stop, container, false);
        list = view.findViewById(R.id.list);
        progressBarLoading = view.findViewById(R.id.progressBarLoading);
        viewEmptyState = view.findViewById(R.id.empty_state);
        TextView textLabel = null;
        TextView textQuery = null;

        if(viewEmptyState != null) {
            textLabel = viewEmptyState.findViewById(R.id.no_data_text_link_label);
        }

        if(viewEmptyState != null) {
            textQuery = viewEmptyState.findViewById(R.id.no_data_text_link_query);
        }
        if(textLabel != null && textQuery != null) {
            // The link is shown only when Utils.convertToInt gives a non-zero value for the query;
            // a null query or one converting to 0 hides both texts. INVISIBLE keeps their layout
            // space.
            if(this.query == null || Utils.convertToInt(this.query) == 0) {
                textLabel.setVisibility(View.INVISIBLE);
                textQuery.setVisibility(View.INVISIBLE);
            }
            else {
                SpannableString spanString = new SpannableString(this.query);
                spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
                textQuery.setText(spanString);
                textQuery.setVisibility(View.VISIBLE);
                textLabel.setVisibility(View.VISIBLE);

                // Default empty view handler
                View.OnClickListener defaultEmptyViewListener = v -> {
                    // A placeholder stop carries only the typed query as codigoempresa, with EMT
                    // bus mode and ID_STATION_NOT_FOUND, so the arrivals screen is opened from the
                    // code alone.
                    Stop stop = new Stop();
                    stop.denominacion = "";
                    stop.modo = Constants.LINE_MODE_BUS_EMT;
                    stop.idestacion = Constants.ID_STATION_NOT_FOUND;
                    stop.codigoempresa = StopFragment.this.query;
                    NavigationHelper.launchStopArrivalsActivity(getActivity(), null, stop);
                };
                textLabel.setOnClickListener(defaultEmptyViewListener);
                textQuery.setOnClickListener(defaultEmptyViewListener);
            }
        }

        // The list is set up and the load started only when all three views exist; onStopsLoaded
        // checks the same three before touching them.
        if(list != null && progressBarLoading != null && viewEmptyState != null) {

            Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.line_divider);

            DividerItemDecoration decoration = new DividerItemDecoration(
                    divider);
            list.addItemDecoration(decoration);

            // list is typed as RecyclerView, so this check holds whenever list is non-null.
            if (list instanceof RecyclerView) {
                list.setHasFixedSize(true);
                Context context = list.getContext();
                list.setLayoutManager(new LinearLayoutManager(context));
            }

            // TaskStop gets the query and this fragment as its TaskStopManager, whose
            // onStopsLoaded below handles the result; the parameter array passed with it is empty.
            SystemHelper.executeAsyncTaskNoParallel(new TaskStop(getContext(), this, query), new String[0]);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // An adapter built earlier keeps its own final reference to the listener; only this field
        // is cleared.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Notify data set changed
        if (mAdapter != null) {
            // Rebinding every row on return to the screen refreshes what the existing adapter
            // shows.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStopsLoaded(List<Stop> data) {
        if( list != null && progressBarLoading != null && viewEmptyState != null) {
            // The spinner is hidden whatever the result, including a null list.
            progressBarLoading.setVisibility(View.GONE);
            this.data = data;
            // A null list and an empty list both lead to the empty state.
            if (this.data != null && this.data.size() > 0) {
                list.setVisibility(View.VISIBLE);
                viewEmptyState.setVisibility(View.INVISIBLE);
                // Each load builds a new adapter over the very list received, with the listener
                // held at that moment.
                mAdapter = new FragmentStopRecyclerViewAdapter(this.data, mListener);
                list.setAdapter(mAdapter);
            } else {
                viewEmptyState.setVisibility(View.VISIBLE);
                list.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Implemented by the host context and passed to the row adapter, which reports a chosen Stop
     * through it.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Stop item);
    }
}
