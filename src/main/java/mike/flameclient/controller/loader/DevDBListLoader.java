/*
 * Loads one category of the device catalogue into a RecyclerView. loadData() starts an AsyncTask
 * that clears the shared static list, installs an empty adapter and shows the DevDBListFragment
 * spinner. It then fetches the category page chosen by DevDBListFragment.devDBCategory off the
 * main thread. Finally it fills the list from the parsed links and stops the spinner. The list and
 * adapter are static and shared with other code, so only the main-thread callbacks touch them.
 */
package mike.flameclient.controller.loader;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import mike.flameclient.R;
import mike.flameclient.controller.fragment.devdb.DevDBListFragment;
import mike.flameclient.controller.provider.setting.InternetProvider;
import mike.flameclient.model.DevDBListItem;
import mike.flameclient.view.adapter.devdb.DevDBItemAdapter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class DevDBListLoader {
    private Activity context;
    private RecyclerView recyclerView;

    /**
     * Shared across instances and tasks; it is cleared at the start and the end of every load, so
     * it never mixes results from two loads.
     */
    public static ArrayList<DevDBListItem> devItemArray = new ArrayList<>();
    public static DevDBItemAdapter devDBItemAdapter;

    public DevDBListLoader(Activity context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void loadData() {
        new LoadDevDbDataThread().execute();
    }

    /*Получение пути для загрузки. Есть 4 типа загружаемых данных:
    * phones - телефоны, pad - планшеты, ebook - электронные книги и помощники, smartwatch - часы*/
    protected String getHTTPPath() {
        String url;
        // The category comes from static fragment state read on the background thread, so it must
        // be set before loadData() is called.
        switch (DevDBListFragment.devDBCategory){
            case 0:
                url = "http://4pda.ru/devdb/phones/all/";
                break;
            case 1:
                url = "http://4pda.ru/devdb/pad/all/";
                break;
            case 2:
                url = "http://4pda.ru/devdb/ebook/all/";
                break;
            case 3:
                url = "http://4pda.ru/devdb/smartwatch/all/";
                break;
            default:
                // Any value outside 0–3 falls back to phones, so an unset or bad category still
                // loads a page.
                url = "http://4pda.ru/devdb/phones/all/";
                break;
        }
        return url;
    }

    public class LoadDevDbDataThread extends AsyncTask<String, Void, String> {
        /**
         * Each task fills its own list in the background; only onPostExecute copies it into the
         * shared static list, so a parse never changes data the adapter is showing.
         */
        private ArrayList<DevDBListItem> loadedItems = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing and re-adapting here blanks the screen at once, so stale rows are not shown
            // while the new page loads.
            devItemArray.clear();
            devDBItemAdapter = new DevDBItemAdapter(context, devItemArray);
            recyclerView.setAdapter(devDBItemAdapter);

            // Posted rather than called directly, so the spinner turns on even when the layout has
            // not been measured yet.
            DevDBListFragment.getSwipeRefreshLayout().post(new Runnable() {
                @Override
                public void run() {
                    DevDBListFragment.getSwipeRefreshLayout().setRefreshing(true);
                }
            });

            // The offline notice does not stop the task: the fetch still runs, fails with an
            // IOException, and the list ends empty with the spinner off.
            if (!InternetProvider.isConnected(context)) {
                Snackbar.make(recyclerView, context.getResources().getString(R.string.no_connected), Snackbar.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... arg) {
            String titleStr, urlStr;
            try {
                // A blocking network call, allowed here only because doInBackground runs off the
                // main thread.
                Document doc = Jsoup.connect(getHTTPPath()).get();
                // Every anchor directly under a list item of ul.word-list becomes one row: its
                // text is the title and its href the link, taken as written and possibly relative.
                Elements devdbitem = doc.select("ul.word-list > li > a");
                for (int i = 0; i < devdbitem.size(); i++) {
                    titleStr = devdbitem.get(i).text();
                    urlStr = devdbitem.get(i).attr("href");
                    loadedItems.add(new DevDBListItem(titleStr, urlStr));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The result is unused; the data travels to onPostExecute through loadedItems.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The shown list changes here, on the main thread. The first visit loads twice (the fragment,
            // then the spinner's first selection), so each fill replaces the one before it.
            devItemArray.clear();
            devItemArray.addAll(loadedItems);
            devDBItemAdapter = new DevDBItemAdapter(context, devItemArray);
            recyclerView.setAdapter(devDBItemAdapter);
            DevDBListFragment.getSwipeRefreshLayout().setRefreshing(false);
        }
    }
}
