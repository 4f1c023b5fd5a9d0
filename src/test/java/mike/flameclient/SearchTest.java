package mike.flameclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import java.util.List;

import org.junit.Test;

import mike.flameclient.controller.fragment.post.SearchPostsFragment;
import mike.flameclient.controller.fragment.post.VisiblePostListFragment;

public class SearchTest extends AppTestBase {

    @Test
    public void aQueryListsTheMatchingPostsOnly() {
        search("часы");
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof SearchPostsFragment);
        assertEquals(List.of("Garmin представила новые часы", "Обзор Garmin Fenix 5"),
                listedTitles(VisiblePostListFragment.getRecyclerView()));

        search("холодильник");
        assertTrue(listedTitles(VisiblePostListFragment.getRecyclerView()).isEmpty());
    }

    private void search(String query) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search_post).getActionView()).setQuery(query, true);
        waitForLoads();
    }
}
