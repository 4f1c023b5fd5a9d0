package mike.flameclient.controller.fragment.post;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import mike.flameclient.R;
import mike.flameclient.controller.activity.SettingPostActivity;
import mike.flameclient.controller.listener.OnQuerySearchPostListener;
import mike.flameclient.controller.loader.SearchListPostLoader;
import mike.flameclient.controller.provider.setting.SettingProvider;

/**
 * Shows post search results with pull-to-refresh. A new SearchListPostLoader starts a load when
 * the view is created and on each refresh. On every resume an adapter is built over the loader's
 * static result list and attached to the recycler. The menu has the same search box and settings
 * entry as the main post list.
 */
public class SearchPostsFragment extends VisiblePostListFragment {
    private static SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#448aff"), Color.parseColor("#2979ff"), Color.parseColor("#448aff"), Color.parseColor("#2979ff"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPosts();
            }
        });
        // The load starts here, but the adapter is only attached in onResume, which runs after
        // view creation.
        loadPosts();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hooks the search box to the activity's searchable configuration, so a new query from
        // this screen goes through OnQuerySearchPostListener.
        final SearchManager searchManager = (SearchManager)getActivity().getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search_post).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new OnQuerySearchPostListener(getActivity()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandleItem = false;
        switch (item.getItemId()) {
            // The settings item opens SettingPostActivity and reports the item as handled.
            case R.id.action_post_setting:
                Intent intent = new Intent(getActivity(), SettingPostActivity.class);
                getActivity().startActivity(intent);
                isHandleItem = true;
                break;
            default:
                isHandleItem = super.onOptionsItemSelected(item);
        }
        return isHandleItem;
    }

    /**
     * Runs each time the fragment comes back to the foreground, for example after the settings
     * screen closes, and builds a new adapter from a fresh SettingProvider.
     */
    @Override
    public void onResume() {
        super.onResume();
        setPostsView();
    }

    private void loadPosts() {
        // The loader is a local variable, so each call creates a new one bound to the recycler
        // current at that moment.
        SearchListPostLoader postLoader = new SearchListPostLoader(getActivity(), recyclerView);
        postLoader.loadPosts();
    }

    private void setPostsView() {
        final SettingProvider settingProvider = new SettingProvider(getActivity());
        // The adapter is stored in SearchListPostLoader's static field and built over that class's
        // static result list, so loader and recycler share them.
        SearchListPostLoader.postAdapter = settingProvider.getPostAdapter( SearchListPostLoader.getPosts());
        recyclerView.setAdapter( SearchListPostLoader.postAdapter);
    }

    public static SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    protected int getMenuId() {
        return R.menu.menu_post;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_post;
    }
}
