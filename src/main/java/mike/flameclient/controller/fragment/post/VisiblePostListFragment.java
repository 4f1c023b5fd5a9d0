/*
 * Shared base for the post list screens: onCreateView inflates the layout named by getLayoutId,
 * finds posts_list and gives it a default item animator and a vertical linear layout manager, and
 * onCreateOptionsMenu inflates getMenuId. Subclasses supply only those two resource ids. The list
 * lives in a static field that every newly built view overwrites.
 */
package mike.flameclient.controller.fragment.post;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import mike.flameclient.R;

/**
 * Base of the post lists: inflates the subclass's layout (with the list R.id.posts_list) and menu.
 */
public abstract class VisiblePostListFragment extends Fragment {

    /**
     * Static so the loaders reach the list shown last through getRecyclerView.
     */
    protected static RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Required for the host to call onCreateOptionsMenu at all.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Overwrites the static field, so getRecyclerView returns the list of the fragment whose
        // view was built last.
        recyclerView = (RecyclerView) view.findViewById(R.id.posts_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(getMenuId(), menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public static RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected abstract int getMenuId();

    protected abstract int getLayoutId();
}
