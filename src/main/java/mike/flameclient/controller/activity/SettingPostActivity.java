package mike.flameclient.controller.activity;

import android.os.Bundle;

import mike.flameclient.R;
import mike.flameclient.controller.fragment.setting.SettingPostFragment;

public class SettingPostActivity extends ToolbarActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.post_setting));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new SettingPostFragment())
                    .commit();
        }
    }
}
