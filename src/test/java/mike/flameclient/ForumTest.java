/*
 * Opens the forum from the drawer first as a guest and then signed in, checking the greeting in
 * the HTML given to ForumFragment.webView. It then submits a forum search from the toolbar and
 * checks both the loaded URL and that the page at that URL shows the matching topic.
 */
package mike.flameclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.junit.Test;

import mike.flameclient.controller.fragment.ForumFragment;

public class ForumTest extends AppTestBase {

    @Test
    public void forumShowsTheGuestOrTheUserAndSearches() throws Exception {
        assertTrue(openForum().contains("Здравствуйте, гость"));

        logIn("mike", "flame2017");
        assertTrue(openForum().contains("Вы вошли как mike"));
        assertEquals("Форум", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search_forum).getActionView()).setQuery("часы", true);
        String url = shadowOf(ForumFragment.webView).getLastLoadedUrl();
        assertEquals("http://4pda.ru/forum/index.php?act=Search&source=all&query="
                + URLEncoder.encode("часы", "x-MacCyrillic"), url);
        // Jsoup fetches the URL directly, confirming that the site answers exactly that encoded
        // query.
        assertTrue(Jsoup.connect(url).get().text().contains("Garmin представила новые часы"));
    }

    private String openForum() {
        ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.action_forum, 0);
        waitForLoads();
        // Every call reopens the forum and reads the last HTML passed through loadDataWithBaseURL,
        // so the second call sees the page loaded after sign-in.
        return shadowOf(ForumFragment.webView).getLastLoadDataWithBaseURL().data;
    }
}
