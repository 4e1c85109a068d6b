/*
 * Lists transit lines for one mode and an optional search query, loaded off the main thread.
 * newInstance stores mode and query as arguments, and onCreate reads them back. onCreateView
 * prepares the RecyclerView and starts a TaskBusLine, which reports through onLineLoaded. That
 * callback swaps the spinner for either the list or an empty-state view. Row taps reach the host
 * activity through OnListFragmentInteractionListener, which onAttach requires.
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
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.adapter.FragmentLineRecyclerViewAdapter;
import es.melvono.busmadrid.apk.helper.SystemHelper;
import es.melvono.busmadrid.apk.interfaces.TaskLineManager;
import es.melvono.busmadrid.apk.model.Line;
import es.melvono.busmadrid.apk.task.TaskBusLine;

import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class LineListFragment extends Fragment implements TaskLineManager {

    /**
     * Argument keys shared by newInstance and onCreate; renaming one without the other loses the
     * value.
     */
    private static final String ARG_PARAM_SEARCH_QUERY = "paramSearchQuery";

    private static final String ARG_PARAM_LINE_MODE = "paramLineMode";
    public RecyclerView list;
    public View viewEmptyState;
    public String query;
    /**
     * Line mode passed to TaskBusLine; it stays 0 when the fragment was created without arguments.
     */
    public int mode;

    /**
     * Host activity, set in onAttach and cleared in onDetach, and handed to each new adapter so
     * row taps reach the host.
     */
    public OnListFragmentInteractionListener mListener;
    public ProgressBar progressBarLoading;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LineListFragment() {
    }

    @SuppressWarnings("unused")
    public static LineListFragment newInstance(int lineMode, String searchQuery) {
        LineListFragment fragment = new LineListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_SEARCH_QUERY, searchQuery);
        args.putInt(ARG_PARAM_LINE_MODE, lineMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement the listener, so
        // rows have a receiver while attached.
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
            // query is null when the argument was absent, and that null goes on to TaskBusLine.
            query = getArguments().getString(ARG_PARAM_SEARCH_QUERY);
            mode = getArguments().getInt(ARG_PARAM_LINE_MODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_linelist, container,
                false);

        list = view.findViewById(R.id.list);
        progressBarLoading = view.findViewById(R.id.progressBarLoading);
        viewEmptyState = view.findViewById(R.id.empty_state);

        // All three views are needed; if one is missing, the load task never starts and the
        // spinner stays as inflated.
        if (list != null && progressBarLoading != null && viewEmptyState != null) {
            Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.line_divider);
            DividerItemDecoration decoration = new DividerItemDecoration(divider);
            list.addItemDecoration(decoration);

            Context context = view.getContext();

            if (list instanceof RecyclerView) {
                // Item changes do not alter the list's own size, which lets RecyclerView skip a
                // full relayout.
                list.setHasFixedSize(true);
                context = list.getContext();
                list.setLayoutManager(new LinearLayoutManager(context));
            }
            // Lines are loaded in the background; results arrive in onLineLoaded
            SystemHelper.executeAsyncTaskNoParallel(new TaskBusLine(getContext(), this, mode, query));
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment does not keep the activity after detaching; an adapter built
        // after this gets a null listener.
        mListener = null;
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
        void onListFragmentInteraction(Line item);
    }

    @Override
    public void onLineLoaded(List<Line> data) {
        // The same guard as onCreateView, so results arriving without the views are ignored.
        if (list != null && progressBarLoading != null && viewEmptyState != null) {
            progressBarLoading.setVisibility(View.GONE);
            // Null and empty results both show the empty state; otherwise a new adapter replaces
            // any previous one.
            if (data != null && data.size() > 0) {
                list.setVisibility(View.VISIBLE);
                viewEmptyState.setVisibility(View.INVISIBLE);
                list.setAdapter(new FragmentLineRecyclerViewAdapter(data, mListener));
            } else {
                viewEmptyState.setVisibility(View.VISIBLE);
                list.setVisibility(View.INVISIBLE);
            }
        }
    }
}
