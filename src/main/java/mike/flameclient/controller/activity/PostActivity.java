/*
 * Shows one post: the position extra picks it from the static ItemPostAdapter.posts list, its
 * title goes to the toolbar and its URL into the WebView.
 */
package mike.flameclient.controller.activity;

import android.os.Bundle;
import android.webkit.WebView;

import mike.flameclient.R;
import mike.flameclient.model.Post;
import mike.flameclient.view.adapter.posts.ItemPostAdapter;

/**
 * One post: its title in the toolbar and its page from the site; the "position" extra indexes the
 * list of the adapter that was tapped.
 */
public class PostActivity extends ToolbarActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_post;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives position 0, the first post of that list.
        Post post = ItemPostAdapter.posts.get(getIntent().getIntExtra("position", 0));
        setToolbarTitle(post.getTitle());
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.loadUrl(post.getUrl());
    }
}
