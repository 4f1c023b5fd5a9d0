/*
 * Handles a card's overflow button: it opens a one-item popup anchored at the button, and choosing
 * the item writes the card's post to the database under FAVORITE_CATEGORY and shows a toast.
 */
package mike.flameclient.controller.listener;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import mike.flameclient.R;
import mike.flameclient.database.DbHelper;
import mike.flameclient.model.enum_model.PostCategory;
import mike.flameclient.view.adapter.posts.ItemPostAdapter;

/**
 * A card's overflow button: its menu adds the card's post to the favorites.
 */
public class OnPostClickListener implements View.OnClickListener {
    private Activity context;
    /**
     * Index into the static ItemPostAdapter.posts, read only when the item is chosen, so it points
     * into whatever list that field holds at that moment.
     */
    private int position;

    public OnPostClickListener(Activity context, int position) {
        this.context = context;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        popupMenu.getMenu().add(R.string.add_favorite);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each choice inserts a new row, so choosing it twice stores the post twice.
                new DbHelper(context).getPostTable().add(ItemPostAdapter.posts.get(position), PostCategory.FAVORITE_CATEGORY);
                Toast.makeText(context, R.string.added_favorite, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        popupMenu.show();
    }
}
