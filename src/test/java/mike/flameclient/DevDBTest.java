/*
 * Walks the device database screens. Opening it from the drawer lists the brands of the first
 * category, and the toolbar spinner switches category. Tapping a brand fills the static
 * DeviceItemAdapter list with its devices, and tapping a device starts DeviceActivity, whose page
 * is checked for content, its stylesheet link and stripped blocks. The second test captures
 * AsyncTasks to show that the static loader lists stay empty until a load completes. It also shows
 * that a device without a photo is still listed, with an empty photo URL.
 */
package mike.flameclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mike.flameclient.controller.activity.DeviceActivity;
import mike.flameclient.controller.fragment.devdb.DevDBListFragment;
import mike.flameclient.controller.fragment.devdb.DeviceListFragment;
import mike.flameclient.controller.loader.DevDBListLoader;
import mike.flameclient.controller.loader.DeviceListLoader;
import mike.flameclient.model.DevDBListItem;
import mike.flameclient.view.adapter.devdb.DeviceItemAdapter;

public class DevDBTest extends AppTestBase {

    @Test
    public void brandsOfTheChosenCategoryThenDevicesThenTheDevicePage() {
        ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.action_devdb, 0);
        waitForLoads();
        // brands() checks both the loader's data and the count of the shown adapter.
        assertEquals(List.of("Samsung", "Xiaomi"), brands());

        ((Spinner) activity.findViewById(R.id.toolbar_spinner)).setSelection(1);
        waitForLoads();
        assertEquals(List.of("Lenovo", "Apple"), brands());

        // Position 1 is the second brand asserted just above; tapping it must store that brand's
        // URL in DeviceListFragment.urlDeviceList.
        DevDBListFragment.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        waitForLoads();
        assertEquals("http://4pda.ru/devdb/pad/apple/", DeviceListFragment.urlDeviceList);
        assertEquals(1, DeviceItemAdapter.devItems.size());
        assertEquals("Apple iPad 2017", DeviceItemAdapter.devItems.get(0).getNameDevice());
        assertEquals("http://4pda.ru/img/ipad-2017.png", DeviceItemAdapter.devItems.get(0).getPhotoDevice());

        RecyclerView devices = DeviceListFragment.getRecyclerView();
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent carries "position" 0 and is taken from the shadow to build DeviceActivity by
        // hand, as Robolectric starts no activity itself.
        DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class, intent).setup().get();
        waitForLoads();
        assertEquals("Apple iPad 2017", ((Toolbar) device.findViewById(R.id.toolbar)).getTitle().toString());
        String page = shadowOf((WebView) device.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Экран 9.7\", Apple A9"));
        // This is the default stylesheet, without the _dark suffix that the dark theme selects.
        assertTrue(page.contains("href=\"css/device.css\""));
        // Ad text and the header, footer and head blocks of the site page must all be removed
        // before display.
        assertFalse(page.contains("Реклама") || page.contains("id=\"header\"") || page.contains("id=\"footer\"")
                || page.contains("class=\"head\""));
    }

    @Test
    public void listsChangeWhenALoadEndsAndADeviceWithoutAPhotoIsListed() {
        List<Runnable> background = new ArrayList<>();
        // From here on, each AsyncTask is only added to the list, so it neither runs nor is
        // counted until runBackground takes it.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.action_devdb, 0);
        runBackground(background);
        // runBackground has run the work on this thread, but its onPostExecute is still queued. An
        // empty devItemArray shows the loader fills it only in that final step.
        assertTrue(DevDBListLoader.devItemArray.isEmpty()); // shown lists change only when a load ends
        waitForLoads();
        ((Spinner) activity.findViewById(R.id.toolbar_spinner)).setSelection(3);
        runBackground(background);
        waitForLoads();
        assertEquals(List.of("Garmin"), brands());

        DevDBListFragment.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        runBackground(background);
        // The device loader behaves the same way: its list stays empty until the queued result is
        // delivered.
        assertTrue(DeviceListLoader.devItemArray.isEmpty());
        waitForLoads();
        assertEquals(2, DeviceListFragment.getRecyclerView().getAdapter().getItemCount());
        assertEquals("http://4pda.ru/img/fenix-5.png", DeviceItemAdapter.devItems.get(0).getPhotoDevice());
        assertEquals("Garmin Vivoactive 3", DeviceItemAdapter.devItems.get(1).getNameDevice());
        // The second device has no photo but is still listed, with an empty string as its photo
        // URL.
        assertEquals("", DeviceItemAdapter.devItems.get(1).getPhotoDevice());
    }

    /**
     * Reads the static DevDBListLoader list and checks its size against the shown adapter, so a
     * list that is filled but not displayed fails.
     */
    private static List<String> brands() {
        List<String> titles = new ArrayList<>();
        for (DevDBListItem item : DevDBListLoader.devItemArray) titles.add(item.getTitle());
        assertEquals(titles.size(), DevDBListFragment.getRecyclerView().getAdapter().getItemCount());
        return titles;
    }
}
