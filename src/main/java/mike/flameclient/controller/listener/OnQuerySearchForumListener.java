/*
 * Runs a forum search when the user submits the search box. It URL-encodes the query with a
 * Cyrillic charset, writes the search page address into the fragment's now_url and loads it into
 * ForumFragment's shared static WebView.
 */
package mike.flameclient.controller.listener;

import android.support.v7.widget.SearchView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mike.flameclient.controller.fragment.ForumFragment;

public class OnQuerySearchForumListener implements SearchView.OnQueryTextListener {
    ForumFragment forumFragment;

    public OnQuerySearchForumListener(ForumFragment forumFragment) {
        this.forumFragment = forumFragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchInForum(fixQuery(query));
        // Returning false lets SearchView also carry out its default submit handling after the
        // page load has started.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    private void searchInForum(String query) {
        // now_url is set before loading so the fragment keeps the page it last asked for; the
        // query must already be encoded, because it is concatenated into the address as is.
        forumFragment.now_url = "http://4pda.ru/forum/index.php?act=Search&source=all&query=" + query;
        ForumFragment.webView.loadUrl(forumFragment.now_url);
    }

    private String fixQuery(String query) {
        try {
            // If the maccyrillic charset is unsupported, the exception is only printed and the
            // raw, unencoded query is returned.
            query = URLEncoder.encode(query,"maccyrillic");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return query;
    }
}
