/*
 * Builds the main screen on top of ToolbarActivity: a drawer toggle tied to the toolbar, a
 * navigation listener that swaps sections, the account header, the ad banner and, on a fresh
 * start, the posts list. One ToolbarMainProvider is shared by the listener and onCreate, so both
 * build the toolbar the same way. The static lastNavIdentifier keeps the shown section across
 * recreation, because a recreated activity gets its fragment back from the fragment manager but
 * must build that section's toolbar again.
 */
package mike.flameclient.controller.activity;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;

import mike.flameclient.R;
import mike.flameclient.controller.fragment.post.PostsListFragment;
import mike.flameclient.controller.listener.OnNavigationItemClickListener;
import mike.flameclient.controller.provider.NavigationHeaderProvider;
import mike.flameclient.controller.provider.toolbar.ToolbarMainProvider;

/**
 * The start: the news list under a toolbar with the category spinner, a drawer with the account
 * header and the sections, and the ad banner.
 */
public class MainActivity extends ToolbarActivity {

    /**
     * The drawer item whose toolbar is shown; a recreated activity builds that toolbar again.
     */
    public static int lastNavIdentifier = R.id.action_post;

    /**
     * The layout must hold drawer_layout, navigation and container, which onCreate looks up.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState runs after the listener is added so the toggle icon matches the drawer's
        // current state from the start.
        drawerToggle.syncState();

        ToolbarMainProvider toolbarMainProvider = new ToolbarMainProvider(this, toolbar);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(
                new OnNavigationItemClickListener(this, drawerLayout, toolbarMainProvider));
        new NavigationHeaderProvider(this, navigationView).buildHeader();

        // Only a fresh start adds the list; after recreation the restored fragment is kept, and
        // the toolbar is rebuilt for the section lastNavIdentifier names.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new PostsListFragment())
                    .commit();
            toolbarMainProvider.buildToolbar(R.id.action_post);
        } else {
            toolbarMainProvider.buildToolbar(lastNavIdentifier);
        }
        initializeAdMob();
    }
}
