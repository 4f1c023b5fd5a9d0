/*
 * Opens the post settings from the options menu and checks that the image-loading preference shows
 * the chosen value as its summary, and that the next list load uses that value. A second test
 * checks that tapping a card opens PostActivity with the post's title and loads its URL.
 */
package mike.flameclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import mike.flameclient.controller.activity.PostActivity;
import mike.flameclient.controller.activity.SettingPostActivity;
import mike.flameclient.controller.fragment.post.PostsListFragment;
import mike.flameclient.view.adapter.posts.FullWithoutImagePostAdapter;

public class PostTest extends AppTestBase {

    @Test
    public void postSettingsShowTheirChoiceAndTheNextLoadUsesIt() {
        // clickMenuItem runs the activity's menu handler for that id, and the recorded intent must
        // target SettingPostActivity before it is built.
        shadowOf(activity).clickMenuItem(R.id.action_post_setting);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingPostActivity.class.getName(), intent.getComponent().getClassName());
        SettingPostActivity settings = Robolectric.buildActivity(SettingPostActivity.class, intent).setup().get();
        PreferenceFragmentCompat fragment =
                (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.container);
        ListPreference loadImage = (ListPreference) fragment.findPreference("loadImagePreference");
        // The summary shows the label of the current value, here the default.
        assertEquals("Всегда", loadImage.getSummary().toString());
        // What the preference's dialog does with a choice:
        if (loadImage.callChangeListener("never")) loadImage.setValue("never");
        assertEquals("Никогда", loadImage.getSummary().toString());
        // ListPreference.setValue has already stored the choice, so finishing the settings
        // activity needs no separate save.
        settings.finish();

        ((Spinner) activity.findViewById(R.id.toolbar_spinner)).setSelection(1);
        waitForLoads();
        // With images set to never and the card style left at full, the new load uses the full
        // adapter without images.
        assertTrue(PostsListFragment.getRecyclerView().getAdapter() instanceof FullWithoutImagePostAdapter);
    }

    @Test
    public void tappingACardOpensThePostWithItsTitleAndPage() {
        RecyclerView list = PostsListFragment.getRecyclerView();
        // Position 1 is the second post on the first page, and the recorded intent carries what
        // PostActivity needs for its title and page.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        assertEquals("Xiaomi выпустила недорогой смартфон",
                ((Toolbar) post.findViewById(R.id.toolbar)).getTitle().toString());
        // The post page is loaded by URL, unlike the personal and device pages, which receive HTML
        // data.
        assertEquals("http://4pda.ru/news/1/", shadowOf((WebView) post.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
