/*
 * Handles taps in the main navigation drawer. Each tap closes the drawer and re-expands the app
 * bar. A content entry rebuilds the toolbar for that item's id and swaps the matching fragment
 * into R.id.container. The settings entry opens SettingActivity instead.
 */
package mike.flameclient.controller.listener;

import android.app.FragmentManager;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import mike.flameclient.R;
import mike.flameclient.controller.activity.MainActivity;
import mike.flameclient.controller.activity.SettingActivity;
import mike.flameclient.controller.fragment.ForumFragment;
import mike.flameclient.controller.fragment.devdb.DevDBListFragment;
import mike.flameclient.controller.fragment.post.FavoriteListFragment;
import mike.flameclient.controller.fragment.post.PostsListFragment;
import mike.flameclient.controller.provider.toolbar.ToolbarMainProvider;

public class OnNavigationItemClickListener implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The typed MainActivity is needed for getAppBarLayout(), which plain Activity lacks.
     */
    private MainActivity context;
    private DrawerLayout drawerLayout;
    private ToolbarMainProvider toolbarMainProvider;

    public OnNavigationItemClickListener(MainActivity context, DrawerLayout drawerLayout, ToolbarMainProvider toolbarMainProvider) {
        this.context = context;
        this.drawerLayout = drawerLayout;
        this.toolbarMainProvider = toolbarMainProvider;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem){
        FragmentManager fragmentManager = context.getFragmentManager();
        // This toggles the item for every tap; the content cases below then force it back to
        // checked, so the toggle only persists for the settings entry.
        if(menuItem.isChecked()) menuItem.setChecked(false);
        else menuItem.setChecked(true);
        drawerLayout.closeDrawers();
        int menuItemId = menuItem.getItemId();
        // Expanding before the swap keeps a collapsed toolbar from carrying over into the new
        // screen.
        context.getAppBarLayout().setExpanded(true);
        switch (menuItemId) {
            case R.id.action_post:
                menuItem.setChecked(true);
                // The toolbar is rebuilt from the same id used by the switch, so its menu and
                // title match the fragment committed on the next line.
                toolbarMainProvider.buildToolbar(menuItemId);
                // replace() drops whatever fragment was in the container; nothing is added to the
                // back stack, so Back leaves the activity instead of returning to the previous
                // section.
                fragmentManager.beginTransaction().replace(R.id.container, new PostsListFragment()).commit();
                break;
            case R.id.action_favorite:
                menuItem.setChecked(true);
                toolbarMainProvider.buildToolbar(menuItemId);
                fragmentManager.beginTransaction().replace(R.id.container, new FavoriteListFragment()).commit();
                break;
            case R.id.action_forum:
                menuItem.setChecked(true);
                toolbarMainProvider.buildToolbar(menuItemId);
                fragmentManager.beginTransaction().replace(R.id.container, new ForumFragment()).commit();
                break;
            case R.id.action_devdb:
                menuItem.setChecked(true);
                toolbarMainProvider.buildToolbar(menuItemId);
                fragmentManager.beginTransaction().replace(R.id.container, new DevDBListFragment()).commit();
                break;
            case R.id.action_setting:
                // Settings open as a separate activity, so the current fragment stays in the
                // container underneath.
                Intent intent = new Intent(context, SettingActivity.class);
                context.startActivity(intent);
                break;
        }
        // Returning true keeps the tapped item shown as selected, including ids that match no
        // case.
        return true;
    }
}
