/*
 * Shows the favorite posts kept in the local database. After the parent builds the view and
 * recycler, the favorites category of the post table is read and wrapped in the adapter that
 * SettingProvider picks. The list and its adapter are public static fields that other classes can
 * read or replace.
 */
package mike.flameclient.controller.fragment.post;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import mike.flameclient.R;
import mike.flameclient.controller.provider.setting.SettingProvider;
import mike.flameclient.database.DbHelper;
import mike.flameclient.model.Post;
import mike.flameclient.model.enum_model.PostCategory;

public class FavoriteListFragment extends VisiblePostListFragment {

    public static ArrayList<Post> posts = new ArrayList<>();
    public static RecyclerView.Adapter postAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        // Runs after super.onCreateView, because the parent sets up the recycler that setPostsView
        // fills.
        setPostsView();
        return view;
    }

    private void setPostsView() {
        final SettingProvider settingProvider = new SettingProvider(getActivity());
        // Read from the database on every view creation, so favorites changed elsewhere show up
        // once the view is rebuilt.
        posts = getPostsArray();
        postAdapter = settingProvider.getPostAdapter( posts );
        recyclerView.setAdapter( postAdapter );
    }

    private ArrayList<Post> getPostsArray() {
        DbHelper dbHelper = new DbHelper(getActivity());
        // Picks the favorites entry from the post table grouped by PostCategory.
        return dbHelper.getPostTable().get( PostCategory.FAVORITE_CATEGORY);
    }

    @Override
    protected int getMenuId() {
        return R.menu.menu_favorite;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite;
    }
}
