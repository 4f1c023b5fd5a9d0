/*
 * Fetches the forum index with the user's cookies in the background and shows the raw HTML in a
 * WebView, using the index address as base URL. It does no cleanup and applies no custom
 * stylesheet.
 */
package mike.flameclient.controller.loader;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.WebView;

import java.io.IOException;

import mike.flameclient.model.User;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ForumLoader {
    Activity context;
    WebView webView;
    User user;

    /**
     * Written in doInBackground and read in onPostExecute; it stays "" if the request fails.
     */
    String text = "";

    public ForumLoader(Activity context, WebView webView, User user) {
        this.context = context;
        this.webView = webView;
        this.user = user;
    }

    public void loadForum() {
        new LoadForumThread().execute();
    }

    public class LoadForumThread extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        private void removeElement(Element element) {
            if (element != null) {
                element.remove();
            }
        }

        @Override
        protected String doInBackground(String... arg) {
            try {
                Connection connection = Jsoup.connect("http://4pda.ru/forum/index.php?act=idx");
                // Cookies are attached before get() so the response is the logged-in view of the
                // index.
                connection.cookies(user.getCookie());
                Document doc = connection.get();
                text = doc.html();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Using the site's own address as base lets relative links, images and styles in the
            // page resolve against the forum.
            webView.loadDataWithBaseURL("http://4pda.ru/forum/index.php?act=idx", text, "text/html", "UTF-8", null);
        }
    }
}
