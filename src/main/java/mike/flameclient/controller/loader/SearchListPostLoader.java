/*
 * Runs a search for the current query, scrapes each result from the returned HTML into Post
 * objects and shows them through a shared static list bound to a RecyclerView. loadPosts starts an
 * AsyncTask. Its onPreExecute clears the list, binds a fresh adapter and starts the refresh
 * spinner. doInBackground downloads and parses the page into a task-private list. onPostExecute
 * copies that list into the static one and binds the adapter again. initElements stores its
 * selections in instance fields that getPost reads by index, so it must run before getPost.
 */
package mike.flameclient.controller.loader;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import mike.flameclient.R;
import mike.flameclient.controller.fragment.post.SearchPostsFragment;
import mike.flameclient.controller.listener.OnQuerySearchPostListener;
import mike.flameclient.controller.provider.setting.InternetProvider;
import mike.flameclient.controller.provider.setting.SettingProvider;
import mike.flameclient.model.Author;
import mike.flameclient.model.Post;
import mike.flameclient.model.enum_model.PostCategory;
import mike.flameclient.view.adapter.posts.ItemPostAdapter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SearchListPostLoader {
    /**
     * Static, so every loader instance and every caller of getPosts sees the same list that the
     * adapter is built over.
     */
    private static ArrayList<Post> posts = new ArrayList<>();

    private RecyclerView recyclerView;
    private Activity context;
    private SettingProvider settingProvider;
    public static ItemPostAdapter postAdapter;
    //---------------Elements-----------------//
    private Elements url, dateOfPublication, author, countComments, data, photo, title;

    public static ArrayList<Post> getPosts() {
        return posts;
    }

    public SearchListPostLoader(Activity context, RecyclerView recyclerView){
        this.context = context;
        this.recyclerView = recyclerView;

        settingProvider = new SettingProvider(context);
    }

    /**
     * title and url use the same selector and hold the same anchors; getPost reads the title
     * attribute from one and href from the other.
     */
    private void initElements(Document doc){
        title = doc.select("article > ul > li > div > div > h1 > a");
        photo = doc.select("article > ul > li > div > a > img");
        data = doc.select("article > ul > li > div > div > p");
        url = doc.select("article > ul > li > div > div > h1 > a");
    }

    /**
     * The position must be a valid index in all four selections, or get throws. Data joins the
     * text of each link in the paragraph, each followed by ". ", so links "A" and "B" give "A. B.
     * ". The date and author name stay empty and the comment count stays zero.
     */
    private Post getPost(int position){
        String title, url, photo, data;

        title = this.title.get(position).attr("title");
        url = this.url.get(position).attr("href");
        photo = this.photo.get(position).attr("src");

        //получение текста
        data = "";
        Elements sub = this.data.get(position).select("a");
        for(Element subs: sub){
            data+= subs.text() + ". ";
        }

        //конструктор принимает дату публикации, автора, кол-во комментариев
        String dateOfPublication = "";
        String authorName = "";
        Integer countCommentsInt = 0;

        return new Post(title, data, PostCategory.SEARCH_CATEGORY, url, photo, dateOfPublication, countCommentsInt, new Author(authorName, "104324"));
    }

    private String getSearchQuery(){
        return OnQuerySearchPostListener.searchQuery;
    }

    public void loadPosts(){
        new LoadSearchPostsThread().execute();
    }

    public class LoadSearchPostsThread extends AsyncTask<String, ArrayList<Post>, String>{
        /**
         * Filled only on the background thread and read only in onPostExecute, which runs after
         * doInBackground has returned.
         */
        private ArrayList<Post> loadedPosts = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            posts.clear();
            postAdapter =  settingProvider.getPostAdapter(posts);
            recyclerView.setAdapter(postAdapter);

            // setRefreshing is queued on the view's message queue through post instead of being
            // called directly.
            SearchPostsFragment.getSwipeRefreshLayout().post(new Runnable() {
                @Override
                public void run() {
                    SearchPostsFragment.getSwipeRefreshLayout().setRefreshing(true);
                }
            });

            // Only warns the user; the background load still runs when offline.
            if(!InternetProvider.isConnected(context)){
                Snackbar.make(recyclerView, context.getResources().getString(R.string.no_connected), Snackbar.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // The query is appended to the URL unchanged. If get throws, nothing has been
                // added, so onPostExecute copies an empty list.
                Document doc = Jsoup.connect("http://4pda.ru/?s=" + getSearchQuery()).get();
                initElements(doc);

                // The count of image nodes sets how many posts are built.
                for(int i = 0; i < photo.size(); i++){
                    loadedPosts.add(getPost(i));
                }

            }catch (IOException e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Stops the spinner whether or not the load succeeded.
            SearchPostsFragment.getSwipeRefreshLayout().setRefreshing(false);
            // The list changes here, on the main thread. It was cleared in onPreExecute, so this
            // normally appends; set only replaces entries that an overlapping load left at the same index.
            for(int i = 0; i < loadedPosts.size(); i++){
                Post post = loadedPosts.get(i);
                if(posts.size() > i){
                    posts.set(i, post);
                }else{
                    posts.add(post);
                }
            }
            // A new adapter is bound so the filled list gets shown.
            postAdapter = settingProvider.getPostAdapter(posts);
            recyclerView.setAdapter(postAdapter);
        }
    }
}
