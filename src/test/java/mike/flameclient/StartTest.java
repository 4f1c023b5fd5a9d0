/*
 * Checks the screen right after start: the drawer menu titles in order, the toolbar spinner on the
 * news section, an ad view that exists, and the first page of news titles.
 */
package mike.flameclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import mike.flameclient.controller.fragment.post.PostsListFragment;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsDrawerSpinnerAdAndFirstNewsPage() {
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation)).getMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) items.add(menu.getItem(i).getTitle().toString());
        assertEquals(List.of("Новости", "Избранное", "Форум", "DevDB", "Настройки"), items);

        assertEquals("Новости", ((Spinner) activity.findViewById(R.id.toolbar_spinner)).getSelectedItem());
        // Only the view's presence is checked; the stubbed AdView measures zero height and loads
        // nothing.
        assertNotNull(activity.findViewById(R.id.adView));
        // Five titles make one page at SiteStandIn's PAGE_SIZE of 5.
        assertEquals(List.of("Samsung Galaxy S9 показали на видео", "Xiaomi выпустила недорогой смартфон",
                        "Вышло обновление Android 8.1", "Garmin представила новые часы", "PocketBook обновила читалку"),
                listedTitles(PostsListFragment.getRecyclerView()));
    }
}
