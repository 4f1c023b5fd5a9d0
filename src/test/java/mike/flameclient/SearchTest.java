/*
 * Runs post searches from the toolbar search view with AsyncTasks captured into a list. Each
 * search must show SearchPostsFragment listing only the matching titles, and a query with no
 * matches must give an empty list.
 */
package mike.flameclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mike.flameclient.controller.fragment.post.SearchPostsFragment;
import mike.flameclient.controller.fragment.post.VisiblePostListFragment;
import mike.flameclient.controller.loader.SearchListPostLoader;

public class SearchTest extends AppTestBase {

    /**
     * One list per test instance; once the executor is overridden it receives every AsyncTask, and
     * runBackground drains it on the test thread.
     */
    private final List<Runnable> background = new ArrayList<>();

    @Test
    public void aQueryListsTheMatchingPostsOnly() {
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        search("часы");
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof SearchPostsFragment);
        assertEquals(List.of("Garmin представила новые часы", "Обзор Garmin Fenix 5"),
                listedTitles(VisiblePostListFragment.getRecyclerView()));

        search("холодильник");
        // The second query's results replace the first's; no post matches, so nothing is listed.
        assertTrue(listedTitles(VisiblePostListFragment.getRecyclerView()).isEmpty());
    }

    private void search(String query) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search_post).getActionView()).setQuery(query, true);
        // Running the captured work here leaves its onPostExecute queued, so the loader's list can
        // be checked before the result is delivered.
        runBackground(background);
        assertTrue(SearchListPostLoader.getPosts().isEmpty()); // shown lists change only when a load ends
        waitForLoads();
    }
}
