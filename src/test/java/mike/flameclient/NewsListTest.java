/*
 * Covers the news list. Scrolling near the end loads the next page and appends it, while the
 * toolbar spinner replaces the list with another section. A load without a network shows the
 * no_connected snackbar. SettingProvider picks one of four post adapters from the image-loading
 * and card-style preferences together with the Wi-Fi state.
 */
package mike.flameclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import mike.flameclient.controller.fragment.post.PostsListFragment;
import mike.flameclient.controller.provider.setting.SettingProvider;
import mike.flameclient.model.Post;
import mike.flameclient.view.adapter.posts.FullPostAdapter;
import mike.flameclient.view.adapter.posts.FullWithoutImagePostAdapter;
import mike.flameclient.view.adapter.posts.ShortPostAdapter;
import mike.flameclient.view.adapter.posts.ShortWithoutImagePostAdapter;

public class NewsListTest extends AppTestBase {

    @Test
    public void scrollingToTheEndAppendsTheNextPageAndTheSpinnerPicksTheSection() {
        RecyclerView list = PostsListFragment.getRecyclerView();
        // Scrolling to position 4 triggers the next page. The result is 10 titles with the first
        // page's first title still at index 0, which shows the new page was appended rather than
        // swapped in.
        list.scrollToPosition(4);
        waitForLoads();
        List<String> titles = listedTitles(list);
        assertEquals(10, titles.size());
        assertEquals("Samsung Galaxy S9 показали на видео", titles.get(0));
        assertEquals("Meizu готовит новый смартфон", titles.get(9));

        ((Spinner) activity.findViewById(R.id.toolbar_spinner)).setSelection(2);
        waitForLoads();
        assertEquals(List.of("Обзор Samsung Galaxy Note 8", "Обзор Garmin Fenix 5"), listedTitles(list));
    }

    @Test
    public void offlineLoadShowsNoConnectedSnackbar() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both the active network and the mobile network makes the device look offline,
        // so the load started by the spinner shows no_connected in the snackbar's text view.
        shadowOf(manager).setActiveNetworkInfo(null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        ((Spinner) activity.findViewById(R.id.toolbar_spinner)).setSelection(1);
        waitForLoads();
        TextView snackbar = (TextView) activity.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.no_connected), snackbar.getText().toString());
    }

    @Test
    public void cardStyleFollowsPostSettingsAndWifi() {
        ArrayList<Post> posts = new ArrayList<>();
        // "always" keeps images and "never" drops them. "wifi" behaves like "never" until a
        // connected Wi-Fi network is reported and like "always" afterwards. For example, "wifi"
        // with "short" becomes ShortPostAdapter once Wi-Fi is connected.
        assertTrue(adapterFor("always", "full", posts) instanceof FullPostAdapter);
        assertTrue(adapterFor("never", "short", posts) instanceof ShortWithoutImagePostAdapter);
        assertTrue(adapterFor("wifi", "full", posts) instanceof FullWithoutImagePostAdapter);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is built as connected and of type TYPE_WIFI, so SettingProvider's Wi-Fi
        // check accepts it.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(adapterFor("wifi", "short", posts) instanceof ShortPostAdapter);
    }

    private Object adapterFor(String loadImage, String postView, ArrayList<Post> posts) {
        // Both values go to the default shared preferences, which the SettingProvider built next
        // reads when choosing an adapter.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("loadImagePreference", loadImage).putString("postViewPreference", postView).commit();
        return new SettingProvider(activity).getPostAdapter(posts);
    }
}
