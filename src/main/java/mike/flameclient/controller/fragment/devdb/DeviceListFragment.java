/*
 * Lists the devices found at the URL held in the static urlDeviceList, which must be set before
 * the view is created. DeviceListLoader loads that URL when the view is created and on each pull
 * to refresh, and the recycler and refresh layout are kept in static fields with static getters.
 * setPostsView builds a DeviceItemAdapter over the loader's static device array and puts it in the
 * loader's static adapter field, so the loader class and the recycler share one adapter.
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
import mike.flameclient.controller.loader.DeviceListLoader;
import mike.flameclient.view.adapter.devdb.DeviceItemAdapter;

/**
 * Фрагмент, отображающий список устройств
 */

public class DeviceListFragment extends Fragment {

    private static RecyclerView recyclerView;
    private static SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView.LayoutManager layoutManager;
    private DeviceListLoader deviceListLoader;

    /**
     * Static and read at every load, so a new value also changes what the next refresh fetches.
     */
    public static String urlDeviceList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // The retained instance survives configuration changes, yet each new view triggers a fresh
        // load.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the fragment_devdb layout, so it depends on the same refresh and devdb ids as the
        // database list.
        View view = inflater.inflate(R.layout.fragment_devdb, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#448aff"), Color.parseColor("#2979ff"), Color.parseColor("#448aff"), Color.parseColor("#2979ff"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDeviceData();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.devdb);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        loadDeviceData();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_devdb, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void loadDeviceData() {
        // A new loader is built on each call, bound to the current recycler and given the URL as
        // it is at that moment.
        deviceListLoader = new DeviceListLoader(getActivity(), recyclerView);
        deviceListLoader.loadData(urlDeviceList);
    }

    public static RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void setPostsView() {
        // Stores the adapter in DeviceListLoader's static field before attaching it, so the loader
        // class and this recycler share the same instance.
        DeviceListLoader.deviceItemAdapter = new DeviceItemAdapter(getActivity(), DeviceListLoader.devItemArray);
        recyclerView.setAdapter(DeviceListLoader.deviceItemAdapter);
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }


}
