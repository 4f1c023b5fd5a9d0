/*
 * Shows one device page in a WebView. On the main thread it reads the stylesheet address from
 * settings. In the background it fetches the page, strips ads, header, footer and the elements of
 * class head, links that stylesheet and serializes the result. It then loads the HTML with the
 * app's asset folder as base URL.
 */
package mike.flameclient.controller.loader;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.WebView;

import java.io.IOException;

import mike.flameclient.controller.provider.setting.SettingProvider;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DeviceLoader {
    Activity context;
    WebView webView;
    /**
     * Stays "" until a fetch succeeds, so a failed load shows a blank page.
     */
    String text = "";
    String url;

    public DeviceLoader(Activity context, WebView webView, String url) {
        this.context = context;
        this.webView = webView;
        this.url = url;
    }

    public void loadDevice() {
        new LoadDeviceDescriptionThread().execute();
    }

    public class LoadDeviceDescriptionThread extends AsyncTask<String, Void, String> {
        String deviceCss;

        @Override
        protected void onPreExecute() {
            SettingProvider settingProvider = new SettingProvider(context);
            // Read on the main thread before doInBackground, which needs it to build the
            // stylesheet link.
            deviceCss = settingProvider.getDeviceCss();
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
                Document doc = Jsoup.connect(url).get();
                // The helpers skip null, because getElementById returns null when a page lacks
                // that id.
                removeElements(doc.getElementsByClass("adbox"));
                removeElement(doc.getElementById("top-adbox"));
                removeElement(doc.getElementById("header"));
                removeElement(doc.getElementById("footer"));
                removeElements(doc.getElementsByClass("head"));
                // The appended link's relative href resolves against the asset base URL set in
                // onPostExecute, so a stylesheet shipped in assets applies.
                doc.head().appendElement("link").attr("rel", "stylesheet").attr("type", "text/css").attr("href", deviceCss);
                text = doc.html();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A file-based base URL lets asset links resolve, but relative links left in the page
            // then also point into assets instead of the site.
            webView.loadDataWithBaseURL("file:///android_asset/.", text, "text/html", "UTF-8", null);
        }
    }
}
