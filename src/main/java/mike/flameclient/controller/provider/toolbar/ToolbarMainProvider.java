/*
 * Sets up the main screen's toolbar for each navigation action. Posts and the device database each
 * get a category spinner, while favourites and forum get a plain title in Roboto. Both spinner
 * views are inflated once in the constructor and reused afterwards. buildToolbar records the
 * action id and dispatches to a builder, and each builder removes any spinner before it may add
 * one. Choosing a spinner item writes the category into a static field of the matching list
 * fragment, then starts a loader on that fragment's static recycler view.
 */
package mike.flameclient.controller.provider.toolbar;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import mike.flameclient.R;
import mike.flameclient.controller.activity.MainActivity;
import mike.flameclient.controller.fragment.devdb.DevDBListFragment;
import mike.flameclient.controller.fragment.post.PostsListFragment;
import mike.flameclient.controller.loader.DevDBListLoader;
import mike.flameclient.controller.loader.PostLoader;
import mike.flameclient.model.enum_model.PostCategory;
import mike.flameclient.view.adapter.SpinnerAdapter;
import mike.flameclient.view.custom.CustomTypefaceSpan;

public class ToolbarMainProvider {

    private Toolbar toolbar;
    private Activity context;
    private View spinnerView;
    private View spinnerDevDBView;
    /**
     * Static, so it is shared by every instance; each builder calls removeSpinner first, which
     * clears a true value left by another instance.
     */
    private static boolean hasSpinner = false;

    public ToolbarMainProvider(Activity context, Toolbar toolbar) {
        this.context = context;
        this.toolbar = toolbar;
        // Both views are built up front and reused, so a spinner keeps its selection when the user
        // switches away and back.
        this.spinnerView = getSpinnerView();
        this.spinnerDevDBView = getSpinnerDevDBView();
    }

    private View getSpinnerView() {
        // The toolbar is given as parent only for layout params; attachToRoot is false because
        // addSpinner attaches the view later.
        final View spinView = LayoutInflater.from(context).inflate(R.layout.toolbar_spinner, toolbar, false);
        List<String> categoryTitles = Arrays.asList(context.getResources().getStringArray(R.array.newsArray));
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(context, categoryTitles);

        Spinner categorySpinner = (Spinner) spinView.findViewById(R.id.toolbar_spinner);
        categorySpinner.setAdapter(spinnerAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selectedItemPosition, long selectedId) {
                // The position goes straight to getPostCategory, so the entries of newsArray must
                // be in the order that method expects.
                PostsListFragment.postCategory = PostCategory.getPostCategory(selectedItemPosition);
                PostLoader postLoader = new PostLoader(ToolbarMainProvider.this.context, PostsListFragment.getRecyclerView());
                postLoader.loadPosts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return spinView;
    }

    private View getSpinnerDevDBView() {
        View spinView = LayoutInflater.from(context).inflate(R.layout.toolbar_spinner, toolbar, false);
        List<String> categoryTitles = Arrays.asList(context.getResources().getStringArray(R.array.devDbArray));
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(context, categoryTitles);

        Spinner categorySpinner = (Spinner) spinView.findViewById(R.id.toolbar_spinner);
        categorySpinner.setAdapter(spinnerAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selectedItemPosition, long selectedId) {
                // Unlike posts, the raw position itself is stored as the category.
                DevDBListFragment.devDBCategory = selectedItemPosition;
                DevDBListLoader devDBListLoader = new DevDBListLoader(ToolbarMainProvider.this.context, DevDBListFragment.getRecyclerView());
                devDBListLoader.loadData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return spinView;
    }

    /**
     * Category 0 adds the posts spinner and any other value adds the DevDB one; if a spinner is
     * already attached nothing is added, yet the flag is still set.
     */
    private void addSpinner(int category) {
        if (!hasSpinner) {
            if (category == 0) {
                toolbar.addView(spinnerView);
            } else {
                toolbar.addView(spinnerDevDBView);
            }
        }
        hasSpinner = true;
    }

    private void removeSpinner() {
        if (hasSpinner) {
            // Both views are removed, so the caller need not know which one was added.
            toolbar.removeView(spinnerView);
            toolbar.removeView(spinnerDevDBView);
        }
        hasSpinner = false;
    }

    private void buildPostsToolbar() {
        toolbar.setTitle("");
        removeSpinner();
        addSpinner(0);
        // Only the posts spinner is made visible explicitly here.
        spinnerView.setVisibility(View.VISIBLE);
    }

    private void buildFavouriteToolbar() {
        toolbar.setTitle(context.getResources().getString(R.string.item_favorite));
        // The title must be set first, since the font is applied by wrapping the current title
        // text.
        applyFontToToolbar(toolbar);

        removeSpinner();
    }

    private void buildForumToolbar() {
        toolbar.setTitle(context.getResources().getString(R.string.item_forum));
        applyFontToToolbar(toolbar);
        removeSpinner();
    }

    private void buildDevDBToolbar() {
        toolbar.setTitle("");
        removeSpinner();
        addSpinner(1);
    }

    public void buildToolbar(int actionId) {
        // Stored even when the id matches no case; an unknown id leaves the toolbar unchanged.
        MainActivity.lastNavIdentifier = actionId;
        switch (actionId) {
            case R.id.action_post:
                buildPostsToolbar();
                break;
            case R.id.action_favorite:
                buildFavouriteToolbar();
                break;
            case R.id.action_forum:
                buildForumToolbar();
                break;
            case R.id.action_devdb:
                buildDevDBToolbar();
                break;
        }
    }

    private void applyFontToToolbar(Toolbar toolbar) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        SpannableString newTitle = new SpannableString(toolbar.getTitle());
        // The span covers the whole title, from 0 to its length, and INCLUSIVE_INCLUSIVE also
        // covers text inserted at either end.
        newTitle.setSpan(new CustomTypefaceSpan("", tf), 0, newTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        toolbar.setTitle(newTitle);
    }

}
