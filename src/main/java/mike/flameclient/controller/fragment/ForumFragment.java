/*
 * Shows the forum in a WebView: onCreateView takes the stored account, falls back to a user with
 * empty id and login, and hands both the view and the user to ForumLoader. The options menu adds a
 * search field whose queries go to OnQuerySearchForumListener. The WebView is kept in a static
 * field, so code outside the fragment reaches the one built last.
 */
package mike.flameclient.controller.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import mike.flameclient.R;
import mike.flameclient.controller.listener.OnQuerySearchForumListener;
import mike.flameclient.controller.loader.ForumLoader;
import mike.flameclient.controller.provider.setting.AccountProvider;
import mike.flameclient.model.User;

/**
 * The forum in a WebView, read with the user's cookies; a guest sends none.
 */
public class ForumFragment extends Fragment {
    public static WebView webView;
    public String now_url = "http://4pda.ru/forum/index.php?act=idx";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this call the host never invokes onCreateOptionsMenu and the search item does
        // not appear.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webView = (WebView) view.findViewById(R.id.web_view);
        User user = new AccountProvider(getActivity()).getUser();
        // This guest keeps User's default empty cookie map, so the loader gets no cookies to send.
        if (user == null) user = new User("", "");
        new ForumLoader(getActivity(), webView, user).loadForum();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_forum, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search_forum).getActionView();
        searchView.setOnQueryTextListener(new OnQuerySearchForumListener(this));
        super.onCreateOptionsMenu(menu, inflater);
    }
}
