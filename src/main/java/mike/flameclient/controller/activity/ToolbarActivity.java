/*
 * Base for the app's toolbar screens. Each subclass names its layout, and onCreate applies the
 * saved theme and orientation, inflates that layout and installs the toolbar as the action bar,
 * with an up arrow and no built-in title. Titles are then set through setToolbarTitle, which draws
 * them in a Roboto font through a span. The up arrow runs the back action.
 */
package mike.flameclient.controller.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import mike.flameclient.R;
import mike.flameclient.controller.provider.setting.SettingProvider;
import mike.flameclient.view.custom.CustomTypefaceSpan;

public abstract class ToolbarActivity extends AppCompatActivity {


    public abstract int getLayoutResId();

    protected Toolbar toolbar;
    protected AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Theme and orientation are applied before super.onCreate and setContentView, so the views
        // inflated from the layout already use the chosen theme.
        SettingProvider settingProvider = new SettingProvider(this);
        settingProvider.setTheme();
        settingProvider.setOrientation();

        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        initializeToolbar();
    }

    private void initializeToolbar() {
        // The subclass layout must contain views with the ids toolbar and appBar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandleItem = false;
        switch (item.getItemId()) {
            // The home item is the up arrow enabled in initializeToolbar; it acts like the back
            // button and is reported as handled.
            case android.R.id.home:
                onBackPressed();
                isHandleItem = true;
                break;
            default:
                isHandleItem = super.onOptionsItemSelected(item);
        }
        return isHandleItem;
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    protected void applyFontToToolbar(Toolbar toolbar) {
        Typeface font = Typeface.createFromAsset( getAssets(), "fonts/Roboto-Regular.ttf" );
        // Wraps the current title in a span over its whole length, so a 5-character title spans 0
        // to 5 and every character uses the asset font. The font is loaded from assets again on
        // each call.
        SpannableString mNewTitle = new SpannableString(toolbar.getTitle());
        mNewTitle.setSpan (new CustomTypefaceSpan("", font), 0 , mNewTitle.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        toolbar.setTitle(mNewTitle);
    }

    protected void setToolbarTitle(String title) {
        toolbar.setTitle(title);
        applyFontToToolbar(toolbar);
    }

    /**
     * Only usable when the subclass layout has an adView; it builds a default request with no
     * extra options.
     */
    protected void initializeAdMob() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
