/*
 * Shows the user's own profile page in a WebView. It reads a stylesheet address from settings on
 * the main thread. In the background it fetches the profile with the user's member id and cookies,
 * strips ads, header and footer, and links that stylesheet. The page is then loaded with the app's
 * asset folder as base URL.
 */
package mike.flameclient.controller.loader;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.WebView;

import java.io.IOException;

import mike.flameclient.controller.provider.setting.SettingProvider;
import mike.flameclient.model.User;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PersonalPageLoader {
    Activity context;
    WebView webView;
    User user;

    /**
     * Left "" if the fetch throws, so the WebView then shows an empty page.
     */
    String text = "";

    public PersonalPageLoader(Activity context, WebView webView, User user) {
        this.context = context;
        this.webView = webView;
        this.user = user;
    }

    public void loadPersonalPage() {
        new LoadPersonalPageThread().execute();
    }

    public class LoadPersonalPageThread extends AsyncTask<String, Void, String> {
        String personalCss;

        @Override
        protected void onPreExecute() {
            SettingProvider settingProvider = new SettingProvider(context);
            // Taken from settings before the background work starts, since doInBackground only
            // reads the field.
            personalCss = settingProvider.getPersonalCss();
        }

        private void removeElement(Element element) {
            if (element != null) {
                element.remove();
            }
        }

        private void removeElements(Elements elements) {
            if (elements != null) {
                elements.remove();
            }
        }

        @Override
        protected String doInBackground(String... arg) {
            try {
                // The member id is appended to the profile query, and the cookies must be set
                // before get() for the request to be sent as that user.
                Connection connection = Jsoup.connect("http://4pda.ru/forum/index.php?showuser=" + user.getMemberId());
                connection.cookies(user.getCookie());
                Document doc = connection.get();
                // Null-checked removal, so a page without one of these ids or classes still loads.
                removeElements(doc.getElementsByClass("adbox"));
                removeElement(doc.getElementById("top-adbox"));
                removeElement(doc.getElementById("header"));
                removeElement(doc.getElementById("footer"));
                // The link is added after stripping, so it is the last stylesheet in the head and
                // its rules can override earlier ones of equal specificity.
                doc.head().appendElement("link").attr("rel", "stylesheet").attr("type", "text/css").attr("href", personalCss);
                text = doc.html();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The asset base URL lets the relative stylesheet path load from the app bundle.
            webView.loadDataWithBaseURL("file:///android_asset/.", text, "text/html", "UTF-8", null);
        }
    }
}
