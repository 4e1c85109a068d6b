/*
 * Shows the user's favourite stops in a vertical RecyclerView, with a progress bar until they load
 * and an empty-state view when there are none. onCreateView finds the three views and starts a
 * TaskFavorite, and onResume starts another each time the fragment returns. Each result arrives in
 * onFavoriteStopsLoaded, which builds a fresh adapter and ItemTouchHelper over the returned list.
 * The host activity must implement OnListFragmentInteractionListener, and the adapter calls back
 * into onStartDrag to begin drags. The editing flag is kept here so every newly built adapter
 * starts in the current mode.
 */
package es.melvono.busmadrid.apk.activity.favorite.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.melvono.busmadrid.apk.R;
import es.melvono.busmadrid.apk.activity.busmetrocercanias.fragment.ItemDecoration.DividerItemDecoration;
import es.melvono.busmadrid.apk.activity.favorite.fragment.adapter.MyFavoriteListRecyclerViewAdapter;
import es.melvono.busmadrid.apk.helper.SystemHelper;
import es.melvono.busmadrid.apk.interfaces.EditItemTouchHelperCallback;
import es.melvono.busmadrid.apk.interfaces.OnStartDragListener;
import es.melvono.busmadrid.apk.interfaces.TaskFavoriteManager;
import es.melvono.busmadrid.apk.model.Stop;
import es.melvono.busmadrid.apk.task.TaskFavorite;

import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link OnListFragmentInteractionListener} interface.
 */
public class FavoriteListFragment extends Fragment implements OnStartDragListener, TaskFavoriteManager {

    /**
     * Host activity, set in onAttach and cleared in onDetach, and handed to each new adapter.
     */
    public OnListFragmentInteractionListener mListener;
    public RecyclerView list;
    public View viewEmptyState;
    /**
     * Same list object the adapter holds, so swipes and drags in the adapter change it in place.
     */
    public List<Stop> data;
    public MyFavoriteListRecyclerViewAdapter mAdapter;
    public ProgressBar progressBarLoading;
    /**
     * Exists only after a non-empty load; every later non-empty load detaches it and replaces it.
     */
    public ItemTouchHelper mItemTouchHelper;
    public boolean editingFavorite = false;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FavoriteListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time if the host does not implement the listener, instead of failing
        // later when the adapter needs it.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        list = view.findViewById(R.id.list);
        progressBarLoading = view.findViewById(R.id.progressBarLoading);
        viewEmptyState = view.findViewById(R.id.empty_state);

        // onFavoriteStopsLoaded needs all three views; if the layout lacks any of them, no
        // decoration, layout manager or load is set up and the view is returned as inflated.
        if (list != null && progressBarLoading != null  && viewEmptyState != null) {

            //Divider item decoration
            Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.line_divider);
            DividerItemDecoration decoration = new DividerItemDecoration(divider);
            list.addItemDecoration(decoration);

            if (list instanceof RecyclerView) {
                // Set the layout manager
                list.setHasFixedSize(true);
                Context context = list.getContext();
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                list.setLayoutManager(layoutManager);
            }
            // First load; the task gets this fragment as the TaskFavoriteManager whose
            // onFavoriteStopsLoaded takes the result. onResume queues another load right after, so
            // the first display may load twice.
            SystemHelper.executeAsyncTaskNoParallel(new TaskFavorite(getContext(), this), new String[0]);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onFavoriteStopsLoaded(List<Stop> result) {
        // Same null guard as onCreateView, so a result that arrives when the views were never
        // found is ignored.
        if (list != null && progressBarLoading != null && viewEmptyState != null) {
            progressBarLoading.setVisibility( View.GONE );
            data = result;
            // A null or empty result shows the empty state; the list is hidden with INVISIBLE, not
            // GONE, so it keeps its layout space.
            if(data != null && data.size() > 0) {
                viewEmptyState.setVisibility(View.INVISIBLE);
                list.setVisibility(View.VISIBLE);
                // A new adapter on each load, seeded with the current editingFavorite and with
                // this fragment as drag starter.
                mAdapter = new MyFavoriteListRecyclerViewAdapter(data, mListener, editingFavorite, this);
                list.setAdapter(mAdapter);
                EditItemTouchHelperCallback callback = new EditItemTouchHelperCallback( mAdapter );
                // The helper of an earlier load is detached, so only the new one handles drags
                if (mItemTouchHelper != null) mItemTouchHelper.attachToRecyclerView( null );
                mItemTouchHelper = new ItemTouchHelper( callback );
                mItemTouchHelper.attachToRecyclerView( list );
                mAdapter.notifyDataSetChanged();
            }else{
                viewEmptyState.setVisibility(View.VISIBLE);
                list.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes; skipped when the list view was not found in the
        // layout.
        if(list != null) {
            SystemHelper.executeAsyncTaskNoParallel(new TaskFavorite(getContext(), this), new String[0]);
        }
    }

    @Override
    public void onStartDrag( RecyclerView.ViewHolder viewHolder ) {
        // Only reached through an adapter, and an adapter exists only after a non-empty load that
        // also created mItemTouchHelper, so it is not null here.
        mItemTouchHelper.startDrag( viewHolder );
    }

    /**
     * The flag is stored for adapters built by later loads and also pushed into the current
     * adapter, whose full rebind redraws every row in the new mode.
     */
    public void setEditingFavorite(boolean editingFavorite) {
        this.editingFavorite = editingFavorite;
        if(mAdapter != null){
            mAdapter.editingFavorite = this.editingFavorite;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Host callback that receives a Stop from the list.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Stop item);
    }
}
