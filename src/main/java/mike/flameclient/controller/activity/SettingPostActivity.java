/*
 * Reuses all of SettingActivity's setup and swaps only the title and the fragment, here
 * SettingPostFragment.
 */
package mike.flameclient.controller.activity;

import android.support.v4.app.Fragment;

import mike.flameclient.R;
import mike.flameclient.controller.fragment.setting.SettingPostFragment;

/**
 * The post settings: which card the post lists use.
 */
public class SettingPostActivity extends SettingActivity {

    @Override
    protected int getTitleResId() {
        return R.string.post_setting;
    }

    @Override
    protected Fragment createFragment() {
        return new SettingPostFragment();
    }
}
