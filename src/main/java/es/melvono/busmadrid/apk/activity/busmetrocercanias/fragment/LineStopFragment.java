/*
 * Lists the stops of one line in one route direction. newInstance packs the Line and route into
 * arguments, and onCreate restores them. onCreateView sets up the RecyclerView and starts a
 * TaskBusLineStop, whose results come back in onLineStopLoaded. That callback keeps the list in
 * data and the adapter in mAdapter, so onResume can redraw the rows later. Row taps go to the host
 * activity, which must implement OnListFragmentInteractionListener.
 */
package es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment;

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
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.adapter.FragmentLineStopRecyclerViewAdapter;
import es.melvono.busmadrid.apk.helper.SystemHelper;
import es.melvono.busmadrid.apk.interfaces.TaskLineStopManager;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.model.LineStop;
import es.melvono.busmadrid.apk.task.TaskBusLineStop;

import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class LineStopFragment extends Fragment implements TaskLineStopManager {

    /**
     * Argument keys written by newInstance and read by onCreate; both sides must use the same
     * strings.
     */
    private static final String ARG_PARAM_LINESTOP_ROUTE = "paramLineStopRoute";
    private static final String ARG_PARAM_LINESTOP_LINE = "paramLine";
    public RecyclerView list;
    /**
     * 1 applies only when there are no arguments; with arguments, a missing route key reads as 0.
     */
    public int route = 1;
    /**
     * Line whose stops are loaded; it stays null without arguments and is passed as is to
     * TaskBusLineStop.
     */
    public Line line = null;

    public View viewEmptyState;
    /**
     * Latest result from the load task, possibly null or empty.
     */
    public List<LineStop> data;

    /**
     * Kept so onResume can rebind the rows; null until a non-empty result arrives.
     */
    public FragmentLineStopRecyclerViewAdapter mAdapter;
    public ProgressBar progressBarLoading;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LineStopFragment() {
    }

    @SuppressWarnings("unused")
    public static LineStopFragment newInstance(Line line, int route) {
        LineStopFragment fragment = new LineStopFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM_LINESTOP_ROUTE, route);
        // The Line must be Serializable to go in the bundle and survive recreation.
        args.putSerializable(ARG_PARAM_LINESTOP_LINE, line);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws a RuntimeException when the host lacks the listener, so the adapter always gets
        // one while attached.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            route = getArguments().getInt(ARG_PARAM_LINESTOP_ROUTE);
            line = (Line) getArguments().getSerializable(ARG_PARAM_LINESTOP_LINE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_linestop, container,
                false);

        list = view.findViewById(R.id.list);

        progressBarLoading = view.findViewById(R.id.progressBarLoading);
        viewEmptyState = view.findViewById(R.id.empty_state);

        // If any of the three views is missing, no load starts and the spinner stays visible.
        if (list != null && progressBarLoading != null && viewEmptyState != null) {
            Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.line_divider);
            DividerItemDecoration decoration = new DividerItemDecoration(divider);
            list.addItemDecoration(decoration);

            Context context = view.getContext();

            if (list instanceof RecyclerView) {
                list.setHasFixedSize(true);
                context = list.getContext();
                list.setLayoutManager(new LinearLayoutManager(context));
            }
            // Stops are loaded in the background; results arrive in onLineStopLoaded
            SystemHelper.executeAsyncTaskNoParallel(new TaskBusLineStop(getContext(), this, line, route));
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep the detached activity.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row from the same data on return, so anything the rows read while binding
        // is read again; does nothing before the first non-empty load.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated to
     * the activity and potentially other fragments contained in that activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(LineStop item);
    }

    /**
     * Host listener set in onAttach and passed to the adapter in onLineStopLoaded.
     */
    public OnListFragmentInteractionListener mListener;

    @Override
    public void onLineStopLoaded(List<LineStop> data) {
        // Results that arrive without the views are ignored.
        if (list != null && progressBarLoading != null && viewEmptyState != null) {
            progressBarLoading.setVisibility(View.GONE);
            // Stored even when null or empty, so data always matches the latest result.
            this.data = data;

            if (this.data != null && this.data.size() > 0) {
                list.setVisibility(View.VISIBLE);
                viewEmptyState.setVisibility(View.INVISIBLE);
                // A new adapter for each load; mAdapter then points to it for onResume.
                mAdapter = new FragmentLineStopRecyclerViewAdapter(this.data, mListener);
                list.setAdapter(mAdapter);
            } else {
                // The empty state replaces the list; mAdapter keeps any adapter from an earlier
                // load.
                viewEmptyState.setVisibility(View.VISIBLE);
                list.setVisibility(View.INVISIBLE);
            }
        }
    }
}
