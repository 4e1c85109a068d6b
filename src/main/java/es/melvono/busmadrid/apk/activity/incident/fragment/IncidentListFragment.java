/*
 * Fetches the incident list through DataEngine and shows it in a RecyclerView, switching between a
 * loading spinner, the list and an empty state. The host activity must implement
 * OnListFragmentInteractionListener. onAttach stores it, the adapter receives it when data
 * arrives, and onDetach clears it. Both callback outcomes post their view changes with
 * runOnUiThread, and only while the activity exists and is not finishing or destroyed. A failed
 * load is shown exactly like an empty result. onResume only rebinds rows that are already loaded.
 */
package es.melvono.busmadrid.apk.activity.incident.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.ItemDecoration.DividerItemDecoration;
import es.melvono.busmadrid.apk.activity.incident.fragment.adapter.IncidentListRecyclerViewAdapter;
import es.melvono.busmadrid.apk.engine.DataEngine;
import es.melvono.busmadrid.apk.model.RssItem;
import es.melvono.busmadrid.apk.service.CallbackObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class IncidentListFragment extends Fragment {

    /**
     * Holds the host activity from onAttach until onDetach. The adapter copies whatever value it
     * has when the data arrives.
     */
    public OnListFragmentInteractionListener mListener;
    public IncidentListRecyclerViewAdapter mAdapter;
    public View viewEmptyState;
    public ProgressBar progressBarLoading;
    public RecyclerView list;
    /**
     * The last list delivered by a callback. It is replaced on each result, and after a failure it
     * is an empty list.
     */
    public List<RssItem> data;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public IncidentListFragment() {
    }


    public static IncidentListFragment newInstance() {
        IncidentListFragment fragment = new IncidentListFragment();
        Bundle args = new Bundle();
        // The bundle carries no values; this fragment reads no arguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            // Any other host fails at attach time, so mListener is non-null for as long as the
            // fragment is attached.
            throw new RuntimeException(context + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_incidents_list, container, false);

        list = view.findViewById(R.id.list);
        progressBarLoading = view.findViewById(R.id.progressBarLoading);
        viewEmptyState = view.findViewById(R.id.empty_state);

        // If any of the three views is missing from the layout, no decoration, layout manager or
        // load is set up, and the bare layout is returned.
        if (list != null && progressBarLoading != null && viewEmptyState != null) {

            Drawable mDivider = ContextCompat.getDrawable(getContext(), R.drawable.line_divider);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mDivider);
            list.addItemDecoration(dividerItemDecoration);

            if (list instanceof RecyclerView) {
                // Tells RecyclerView that item changes never resize the list itself, which lets it
                // skip some layout passes.
                list.setHasFixedSize(true);
                Context context = list.getContext();
                list.setLayoutManager(new LinearLayoutManager(context));
            }


            // The load starts on every view creation, so a recreated view fetches the data again.
            DataEngine.getInstance().getIncidentsOpenApi(new CallbackObject() {
                @Override
                public void onSuccess(Object dataResult) {
                    // A result that is not a List is ignored, leaving the spinner visible and the
                    // list unset.
                    if (dataResult instanceof List) {
                        final List dataResponse = (List) dataResult;

                        final Activity activity = getActivity();
                        // A detached fragment has no activity, and a dying activity's views should
                        // not be touched, so the update is dropped in both cases.
                        if (activity != null && (!activity.isDestroyed() && !activity.isFinishing())) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (list != null && progressBarLoading != null && viewEmptyState != null) {
                                        progressBarLoading.setVisibility(View.GONE);
                                        // The raw list is stored as List<RssItem> without checking
                                        // its element types.
                                        data = dataResponse;
                                        if (data != null && data.size() > 0) {
                                            list.setVisibility(View.VISIBLE);
                                            // INVISIBLE keeps the empty state's layout space,
                                            // whereas the spinner uses GONE and frees its space.
                                            viewEmptyState.setVisibility(View.INVISIBLE);

                                            // A new adapter is built for each result, bound to the
                                            // listener current at that moment.
                                            mAdapter = new IncidentListRecyclerViewAdapter(data, mListener, getContext());
                                            list.setAdapter(mAdapter);
                                        } else {
                                            viewEmptyState.setVisibility(View.VISIBLE);
                                            list.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Object errorResult) {
                    // The error object is ignored. An empty list makes run() below always take the
                    // empty-state branch.
                    final List dataResponse = new ArrayList();
                    final Activity activity = getActivity();
                    if (activity != null && (!activity.isDestroyed() && !activity.isFinishing())) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (list != null && progressBarLoading != null && viewEmptyState != null) {
                                    progressBarLoading.setVisibility(View.GONE);
                                    data = dataResponse;
                                    if (data != null && data.size() > 0) {
                                        list.setVisibility(View.VISIBLE);
                                        viewEmptyState.setVisibility(View.INVISIBLE);

                                        mAdapter = new IncidentListRecyclerViewAdapter(data, mListener, getContext());
                                        list.setAdapter(mAdapter);
                                    } else {
                                        viewEmptyState.setVisibility(View.VISIBLE);
                                        list.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity. An adapter that is already built keeps its own
        // final copy.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Rebinds every row from the existing data without fetching again.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * Receives the RssItem of a row. The adapter hands the listener to
         * ViewHolderRssItem.onBindViewHolder for each row.
         */
        void onListFragmentInteraction(RssItem item);
    }
}
