/*
 * Shows the device database list in a RecyclerView with pull-to-refresh. Each view creation and
 * each refresh builds a new DevDBListLoader on the current recycler and starts its load. The
 * recycler and refresh layout sit in static fields with static getters, so other classes can reach
 * the views in use. devDBCategory is a public static value that nothing in this file reads.
 */
package mike.flameclient.controller.fragment.devdb;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import mike.flameclient.R;
import mike.flameclient.controller.loader.DevDBListLoader;

/**
 * Фрагмент, отображающий список базы устройств
 */

public class DevDBListFragment extends Fragment {

    /**
     * Static fields, so every new view overwrites them; they always point to the most recently
     * created view.
     */
    private static RecyclerView recyclerView;
    private static SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView.LayoutManager layoutManager;
    private DevDBListLoader devDBListLoader;

    public static int devDBCategory = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setRetainInstance keeps this fragment object across configuration changes, but
        // onCreateView still runs again and reloads the data.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_devdb, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        // Four colors, cycling through two blues, are shown in turn by the refresh spinner.
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#448aff"), Color.parseColor("#2979ff"), Color.parseColor("#448aff"), Color.parseColor("#2979ff"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDevDbData();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.devdb);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Loading starts while the view is created, so each new view, including one after a
        // rotation, fetches the list again.
        loadDevDbData();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_devdb, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void loadDevDbData() {
        // A new loader is built on each call and bound to the recycler current at that moment.
        devDBListLoader = new DevDBListLoader(getActivity(), recyclerView);
        devDBListLoader.loadData();
    }

    public static RecyclerView getRecyclerView() {
        return recyclerView;
    }


    public static SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }
}
