/*
 * Checks favourites in two ways. Adding a post from a card's overflow menu stores it so that,
 * after MainActivity is rebuilt, the favourites drawer entry lists only that post. At the database
 * level, a post added under the favourite category is returned for that category and for neither
 * news nor search.
 */
package mike.flameclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.widget.PopupMenu;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import mike.flameclient.controller.activity.MainActivity;
import mike.flameclient.controller.fragment.post.PostsListFragment;
import mike.flameclient.controller.loader.PostLoader;
import mike.flameclient.database.DbHelper;
import mike.flameclient.model.enum_model.PostCategory;

public class FavoritesTest extends AppTestBase {

    @Test
    public void overflowAddsThePostAndFavoritesListItAfterARestart() {
        // Position 1 is the second card of the first news page; its overflow view opens a
        // PopupMenu whose first item is the add action.
        PostsListFragment.getRecyclerView().findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.post_overflow).performClick();
        PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Добавить в избранное", popupMenu.getMenu().getItem(0).getTitle().toString());
        // The shadow returns the listener set on the menu, so the item's click runs directly
        // without the popup being shown.
        shadowOf(popupMenu).getOnMenuItemClickListener().onMenuItemClick(popupMenu.getMenu().getItem(0));
        assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast());

        activity.finish();
        // A new activity after finish shows that the favourite outlives the activity that added
        // it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLoads();
        ((NavigationView) activity.findViewById(R.id.navigation)).getMenu()
                .performIdentifierAction(R.id.action_favorite, 0);
        waitForLoads();
        assertEquals("Избранное", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Only the one added post appears, in the favourites category's list.
        assertEquals(List.of("Xiaomi выпустила недорогой смартфон"), listedTitles(PostsListFragment.getRecyclerView()));
    }

    @Test
    public void aFavoriteIsListedUnderNoOtherCategory() {
        DbHelper.PostTable table = new DbHelper(activity).getPostTable();
        // Adds the first loaded post directly through the table, bypassing the menu. The empty
        // news and search results then show that a row's category keeps it out of every other
        // list.
        table.add(PostLoader.getPosts().get(0), PostCategory.FAVORITE_CATEGORY);
        assertEquals(1, table.get(PostCategory.FAVORITE_CATEGORY).size());
        assertEquals("Samsung Galaxy S9 показали на видео", table.get(PostCategory.FAVORITE_CATEGORY).get(0).getTitle());
        assertTrue(table.get(PostCategory.NEWS_CATEGORY).isEmpty());
        assertTrue(table.get(PostCategory.SEARCH_CATEGORY).isEmpty());
    }
}
