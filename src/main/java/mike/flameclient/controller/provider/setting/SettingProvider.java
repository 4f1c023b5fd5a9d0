/*
 * Turns stored preference strings into actions: the activity's theme and requested orientation, a
 * text typeface, the post list adapter, the header image path and the CSS paths for web pages.
 * Every method reads the default shared preferences at call time, so a change made on a settings
 * screen applies the next time a caller asks.
 */
package mike.flameclient.controller.provider.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceManager;
import android.widget.TextView;

import java.util.ArrayList;

import mike.flameclient.R;
import mike.flameclient.model.Post;
import mike.flameclient.view.adapter.posts.FullPostAdapter;
import mike.flameclient.view.adapter.posts.FullWithoutImagePostAdapter;
import mike.flameclient.view.adapter.posts.ItemPostAdapter;
import mike.flameclient.view.adapter.posts.ShortPostAdapter;
import mike.flameclient.view.adapter.posts.ShortWithoutImagePostAdapter;

/**
 * Reads the settings that the preference screens (res/xml/preferences.xml and
 * preferences_post_view.xml) write to the default shared preferences; the defaults here are those
 * of the screens.
 */
public class SettingProvider {
    private Activity context;
    private SharedPreferences preferences;

    public SettingProvider(Activity context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private boolean isDarkTheme() {
        return preferences.getString("themePreference", "light").equals("dark");
    }

    /**
     * The light theme is the manifest's, so only the dark one needs setting.
     */
    public void setTheme() {
        // Must run before the activity inflates its views; a theme set afterwards does not restyle
        // views already made.
        if (isDarkTheme()) context.setTheme(R.style.AppTheme_Dark);
    }

    public void setOrientation() {
        // The stored value is a number string handed to setRequestedOrientation; the default -1 is
        // SCREEN_ORIENTATION_UNSPECIFIED, which lets the system choose, and a non-numeric value
        // throws NumberFormatException.
        context.setRequestedOrientation(Integer.parseInt(preferences.getString("orientationPreference", "-1")));
    }

    /**
     * An empty setting keeps the typeface the view already has.
     */
    public void setFont(TextView textView) {
        // A value starting with fonts/ is an asset path loaded from the app's assets; any other
        // non-empty value is taken as a family name such as "serif".
        String font = preferences.getString("fontPreference", "");
        if (font.startsWith("fonts/"))
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), font));
        else if (!font.isEmpty())
            textView.setTypeface(Typeface.create(font, Typeface.NORMAL));
    }

    /**
     * Images load when the setting is always, or wifi while on Wi-Fi; any other value turns them
     * off. The card setting then picks one of four adapters: full with wifi on Wi-Fi gives
     * FullPostAdapter, short with wifi off Wi-Fi gives ShortWithoutImagePostAdapter. The choice is
     * made once, so a network change does not alter an existing list.
     */
    public ItemPostAdapter getPostAdapter(ArrayList<Post> posts) {
        String loadImage = preferences.getString("loadImagePreference", "always");
        boolean isLoadImage = loadImage.equals("always")
                || (loadImage.equals("wifi") && InternetProvider.isWiFi(context));
        if (preferences.getString("postViewPreference", "full").equals("full"))
            return isLoadImage ? new FullPostAdapter(context, posts) : new FullWithoutImagePostAdapter(context, posts);
        return isLoadImage ? new ShortPostAdapter(context, posts) : new ShortWithoutImagePostAdapter(context, posts);
    }

    public void displayIsLoadImageOnList(ListPreference listPreference) {
        displayChoiceAsSummary(listPreference);
    }

    public void displayPostViewOnList(ListPreference listPreference) {
        displayChoiceAsSummary(listPreference);
    }

    /**
     * Shows the chosen entry as the summary now and after every change.
     */
    private void displayChoiceAsSummary(ListPreference listPreference) {
        listPreference.setSummary(listPreference.getEntry());
        listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
                // findIndexOfValue maps the new value to its entry; the listener runs before the
                // value is stored, so getEntry would still give the old choice, and returning true
                // lets the change be saved.
                list.setSummary(list.getEntries()[list.findIndexOfValue((String) newValue)]);
                return true;
            }
        });
    }

    /**
     * A file path; an empty or unreadable one leaves the header as it is.
     */
    public String getHeaderImage() {
        return preferences.getString("headerImagePreference", "");
    }

    /**
     * Paths under file:///android_asset/, the base URL of the device and personal pages.
     */
    public String getDeviceCss() {
        return isDarkTheme() ? "css/device_dark.css" : "css/device.css";
    }

    /**
     * Same theme choice as getDeviceCss, for the personal page.
     */
    public String getPersonalCss() {
        return isDarkTheme() ? "css/personal_dark.css" : "css/personal.css";
    }
}
