/*
 * Loads a device list from a caller-given address into a RecyclerView. It follows the same flow as
 * the category loader: clear the shared static list, show the DeviceListFragment spinner, then
 * parse names, links and photos in the background. Finally it replaces the list on the main
 * thread.
 */
package mike.flameclient.controller.loader;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import mike.flameclient.R;
import mike.flameclient.controller.fragment.devdb.DeviceListFragment;
import mike.flameclient.controller.provider.setting.InternetProvider;
import mike.flameclient.model.Device;
import mike.flameclient.view.adapter.devdb.DeviceItemAdapter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class DeviceListLoader {
    private Activity context;
    private RecyclerView recyclerView;
    /**
     * Set by loadData() just before the task starts and read by doInBackground, so every load must
     * go through loadData().
     */
    private String listUrl = "";

    public static ArrayList<Device> devItemArray = new ArrayList<>();
    public static DeviceItemAdapter deviceItemAdapter;

    public DeviceListLoader(Activity context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void loadData(String listUrl) {
        // Stored on the loader rather than passed to execute(), so starting a second load before
        // the first fetch begins would make both tasks fetch the newer address.
        this.listUrl = listUrl;
        new LoadDeviceThread().execute();
    }

    public class LoadDeviceThread extends AsyncTask<String, Void, String> {
        /**
         * A per-task buffer, so a background parse never changes the list the adapter is showing.
         */
        private ArrayList<Device> loadedItems = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            devItemArray.clear();
            deviceItemAdapter = new DeviceItemAdapter(context, devItemArray);
            recyclerView.setAdapter(deviceItemAdapter);

            // Posted so the spinner still starts even if the swipe layout has not been laid out
            // yet.
            DeviceListFragment.getSwipeRefreshLayout().post(new Runnable() {
                @Override
                public void run() {
                    DeviceListFragment.getSwipeRefreshLayout().setRefreshing(true);
                }
            });

            if (!InternetProvider.isConnected(context)) {
                Snackbar.make(recyclerView, context.getResources().getString(R.string.no_connected), Snackbar.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... arg) {
            String titleStr, urlStr, urlPhoto;
            try {
                Document doc = Jsoup.connect(listUrl).get();
                // Names and photos are selected separately and then paired by position, so the
                // page must list them in the same order.
                Elements deviceItem = doc.select("div.name-ancor > div.name > a");
                Elements devicePhoto = doc.select("div.box-holder > div.visual > a > span > img");
                for (int i = 0; i < deviceItem.size(); i++) {
                    titleStr = deviceItem.get(i).text();
                    urlStr = deviceItem.get(i).attr("href");
                    // A missing photo gives an empty string rather than an exception: with 10
                    // names and 8 images, items 8 and 9 get "".
                    urlPhoto = i < devicePhoto.size() ? devicePhoto.get(i).attr("src") : "";
                    loadedItems.add(new Device(titleStr, urlStr, urlPhoto));
                }
            } catch (IOException e) {
                // On a failed fetch the buffer keeps any rows added before the error, often none,
                // and onPostExecute shows just those.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The shown list changes here, on the main thread; each fill replaces the one before it.
            devItemArray.clear();
            devItemArray.addAll(loadedItems);
            deviceItemAdapter = new DeviceItemAdapter(context, devItemArray);
            recyclerView.setAdapter(deviceItemAdapter);
            DeviceListFragment.getSwipeRefreshLayout().setRefreshing(false);
        }
    }
}
