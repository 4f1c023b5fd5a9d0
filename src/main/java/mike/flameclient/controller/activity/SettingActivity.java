/*
 * Hosts a preference fragment under a titled toolbar; onCreate asks getTitleResId and
 * createFragment, so a subclass shows another settings screen by overriding just those two.
 */
package mike.flameclient.controller.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.preference.PreferenceFragmentCompat;

import mike.flameclient.R;

/**
 * The settings that SettingProvider reads and the post settings screen does not: theme,
 * orientation, font of the post text and the drawer header's image.
 */
public class SettingActivity extends ToolbarActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(getTitleResId()));
        // On recreation the fragment manager restores the fragment, so it is added only on a fresh
        // start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, createFragment())
                    .commit();
        }
    }

    protected int getTitleResId() {
        return R.string.item_setting;
    }

    protected Fragment createFragment() {
        return new SettingFragment();
    }

    /**
     * Static nested, so the system can recreate the fragment without an enclosing activity
     * instance.
     */
    public static class SettingFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
