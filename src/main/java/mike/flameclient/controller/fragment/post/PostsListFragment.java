/*
 * Shows a paged post feed with pull-to-refresh and endless scrolling. The parent builds the view
 * and recycler. On this instance's first view creation, a PostLoader is made and an adapter over
 * PostLoader's static post list is attached. A refresh replaces the loader and reloads, and
 * scrolling near the end asks the current loader for the next page. The menu adds a search box and
 * a settings entry. postCategory is a public static value, defaulting to news, that nothing in
 * this file reads.
 */
package mike.flameclient.controller.fragment.post;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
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
import mike.flameclient.controller.loader.PostLoader;
import mike.flameclient.controller.provider.setting.SettingProvider;
import mike.flameclient.model.enum_model.PostCategory;
import mike.flameclient.view.RecyclerViewPositionHelper;

public class PostsListFragment extends VisiblePostListFragment {

    private static SwipeRefreshLayout swipeRefreshLayout;
    private PostLoader postLoader;

    public static PostCategory postCategory = PostCategory.NEWS_CATEGORY;

    /**
     * Stays true for the life of this instance, so the loader and adapter are set up only once,
     * even when the view is created again.
     */
    private boolean isCreate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#448aff"), Color.parseColor("#2979ff"), Color.parseColor("#448aff"), Color.parseColor("#2979ff"));
        // A refresh replaces postLoader with a new loader, and the scroll listener then uses that
        // new one.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPosts();
            }
        });
        // Requests the next page once the last item is visible. With 20 items, first visible
        // position 15 and 5 children laid out, 15 + 5 >= 20 triggers addLoadPosts. The static
        // PostLoader.isLoading flag stops repeat requests while a load is running.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final RecyclerViewPositionHelper recyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
                // layoutManager comes from the parent class and counts only the children currently
                // laid out.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = recyclerViewHelper.getItemCount();
                int firstVisibleItems = recyclerViewHelper.findFirstVisibleItemPosition();
                if (!PostLoader.isLoading && (visibleItemCount + firstVisibleItems >= totalItemCount))
                    postLoader.addLoadPosts();
            }
        });

        // The scroll listener calls postLoader, so the loader must exist before the first scroll
        // event.
        if (!isCreate) {
            initPostLoader();
            setPostsView();
            isCreate = true;
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Connects the search box to the host activity's searchable configuration, and sends its
        // text events to OnQuerySearchPostListener.
        final SearchManager searchManager = (SearchManager)getActivity().getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search_post).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new OnQuerySearchPostListener(getActivity()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandleItem = false;
        switch (item.getItemId()) {
            // The settings item opens SettingPostActivity; every other item is passed to super.
            case R.id.action_post_setting:
                Intent intent = new Intent(getActivity(), SettingPostActivity.class);
                getActivity().startActivity(intent);
                isHandleItem = true;
                break;
            default:
                isHandleItem = super.onOptionsItemSelected(item);
                break;
        }
        return isHandleItem;
    }

    private void setPostsView() {
        final SettingProvider settingProvider = new SettingProvider(getActivity());
        // The adapter is stored in PostLoader's static field, so the loader class and this
        // recycler share one instance built over the same static post list.
        PostLoader.postAdapter = settingProvider.getPostAdapter( PostLoader.getPosts());
        recyclerView.setAdapter( PostLoader.postAdapter);
    }

    private void initPostLoader() {
        postLoader = new PostLoader(getActivity(), recyclerView);
    }

    private void loadPosts() {
        // Replaces the loader built in initPostLoader, so later scroll events page through the
        // refreshed feed.
        postLoader = new PostLoader(getActivity(), recyclerView);
        postLoader.loadPosts();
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
        return R.layout.fragment_posts_list;
    }
}
