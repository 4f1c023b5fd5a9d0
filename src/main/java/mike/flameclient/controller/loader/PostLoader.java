/*
 * Fetches a section's list pages, parses each article into a Post with jsoup selectors, and fills
 * the one static posts list behind the adapter. loadPosts sets the page to 1 and starts a task
 * that installs a fresh adapter from SettingProvider; addLoadPosts moves to the next page and
 * appends. Each LoadPostsThread sets isLoading and shows the refresh spinner, downloads and parses
 * on a background thread, then on the main thread adds the page's posts, notifies the adapter and
 * clears the flag. The section is PostsListFragment.postCategory, read when the URL is built.
 */
package mike.flameclient.controller.loader;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import mike.flameclient.R;
import mike.flameclient.controller.fragment.post.PostsListFragment;
import mike.flameclient.controller.provider.setting.InternetProvider;
import mike.flameclient.controller.provider.setting.SettingProvider;
import mike.flameclient.model.Author;
import mike.flameclient.model.Post;
import mike.flameclient.view.adapter.posts.ItemPostAdapter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Loads the pages of the section PostsListFragment.postCategory: loadPosts the first one in place
 * of the list, addLoadPosts the next one after it.
 */
public class PostLoader {
    /**
     * Static, like the page number, so every loader and getPosts share one list.
     */
    private static ArrayList<Post> posts = new ArrayList<>();
    /**
     * Page of the latest request, 1 after loadPosts; getHTTPPath reads it on the background
     * thread.
     */
    private static int page = 1;

    /**
     * True from the start of a load to its end, so scrolling starts no second one.
     */
    public static boolean isLoading = false;

    private RecyclerView recyclerView;
    private Activity context;
    private SettingProvider settingProvider;
    /**
     * Static; every new list replaces it with the adapter SettingProvider picks.
     */
    public static ItemPostAdapter postAdapter;
    //---------------Elements-----------------//
    private Elements dateOfPublication, author, countComments, data, photo, title;

    public static ArrayList<Post> getPosts() {
        return posts;
    }

    public PostLoader(Activity context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;

        settingProvider = new SettingProvider(context);
    }

    /**
     * The six selections are parallel: index i of each belongs to the i-th article, so getPost
     * needs them equally long, and title's size fixes how many posts a page yields.
     */
    private void initElements(Document doc) {
        title = doc.select("article > ul > li > div > div > h1 > a");
        photo = doc.select("article > ul > li > div > a > img");
        data = doc.select("article > ul > li > div > div > p");
        dateOfPublication = doc.select("article > ul > li > div > div > div.v-panel > em.date");
        author = doc.select("article > ul > li > div > div > div.v-panel > a.autor");
        countComments = doc.select("article > ul > li > div > div > div.v-panel > a.v-count");
    }

    /**
     * Builds the post at index position from the parallel selections; the author id is the
     * showuser query parameter of the author link, e.g. a link ending in ?showuser=42 gives "42",
     * and the comment count text must parse as an integer.
     */
    private Post getPost(int position) {
        String authorUrl = author.get(position).attr("href");
        return new Post(title.get(position).attr("title"), data.get(position).text(),
                PostsListFragment.postCategory, title.get(position).attr("href"), photo.get(position).attr("src"),
                dateOfPublication.get(position).text(), Integer.parseInt(countComments.get(position).text()),
                new Author(author.get(position).text(), Uri.parse(authorUrl).getQueryParameter("showuser")));
    }

    /**
     * For a section URL U and page 3 this gives U + "page/3/".
     */
    private String getHTTPPath() {
        return PostsListFragment.postCategory.getUrl() + "page/" + page + "/";
    }

    public void loadPosts() {
        page = 1;
        new LoadPostsThread(true).execute();
    }

    /**
     * Increments before the fetch, so the first call after loadPosts requests page 2.
     */
    public void addLoadPosts() {
        page++;
        new LoadPostsThread(false).execute();
    }

    public class LoadPostsThread extends AsyncTask<String, Void, ArrayList<Post>> {
        private boolean isNewList;

        public LoadPostsThread(boolean isNewList) {
            this.isNewList = isNewList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isLoading = true;
            // A new list gets a fresh adapter, so a changed card or image setting applies on the
            // next load; the emptied list shows until the page arrives.
            if (isNewList) {
                posts.clear();
                postAdapter = settingProvider.getPostAdapter(posts);
                recyclerView.setAdapter(postAdapter);
            }

            // Posted to the view's queue so it runs after the current layout pass, where setting
            // it directly may not show the spinner.
            PostsListFragment.getSwipeRefreshLayout().post(new Runnable() {
                @Override
                public void run() {
                    PostsListFragment.getSwipeRefreshLayout().setRefreshing(true);
                }
            });

            // Only warns; the fetch still runs.
            if (!InternetProvider.isConnected(context)) {
                Snackbar.make(recyclerView, context.getResources().getString(R.string.no_connected), Snackbar.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        protected ArrayList<Post> doInBackground(String... params) {
            // A failed fetch is printed and yields an empty page, so onPostExecute still hides the
            // spinner and clears isLoading.
            ArrayList<Post> pagePosts = new ArrayList<>();
            try {
                Document doc = Jsoup.connect(getHTTPPath()).get();
                initElements(doc);
                for (int i = 0; i < title.size(); i++) {
                    pagePosts.add(getPost(i));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return pagePosts;
        }

        /**
         * The list is changed here, on the main thread, while the adapter shows it. A new list
         * replaces what an overlapping load of it (a second selection, a refresh) put there.
         */
        @Override
        protected void onPostExecute(ArrayList<Post> pagePosts) {
            PostsListFragment.getSwipeRefreshLayout().setRefreshing(false);
            if (isNewList) posts.clear();
            posts.addAll(pagePosts);
            postAdapter.notifyDataSetChanged();
            isLoading = false;
        }
    }
}
