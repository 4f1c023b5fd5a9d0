/*
 * Starts a news search when the user submits the search box. The Cyrillic-encoded query goes into
 * a static field, and a new SearchPostsFragment replaces the content container.
 */
package mike.flameclient.controller.listener;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v7.widget.SearchView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mike.flameclient.R;
import mike.flameclient.controller.fragment.post.SearchPostsFragment;

public class OnQuerySearchPostListener implements SearchView.OnQueryTextListener {
    Activity context;
    /**
     * Static, so the value outlives this listener and stays visible after the fragment swap; it
     * holds the encoded form, and "" until the first submit.
     */
    public static String searchQuery = "";

    public OnQuerySearchPostListener(Activity context) {
        this.context = context;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchInNews(fixQuery(query));
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    private void searchInNews(String query) {
        SearchPostsFragment fragment = new SearchPostsFragment();
        // Set before the transaction is committed, so the new fragment's lifecycle callbacks run
        // after the query is already in place.
        searchQuery = query;
        FragmentManager fragmentManager = context.getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    private String fixQuery(String query) {
        try {
            // For example, a space becomes "+"; if the charset is missing, the original text
            // passes through unchanged.
            query = URLEncoder.encode(query,"maccyrillic");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return query;
    }
}
