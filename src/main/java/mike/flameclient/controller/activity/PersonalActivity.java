/*
 * Opens the profile screen of the signed-in user. The stored account supplies the login shown as
 * the toolbar title, and a PersonalFragment fills the container on first creation.
 */
package mike.flameclient.controller.activity;

import android.app.FragmentManager;
import android.os.Bundle;

import mike.flameclient.R;
import mike.flameclient.controller.fragment.PersonalFragment;
import mike.flameclient.controller.provider.setting.AccountProvider;
import mike.flameclient.model.User;

public class PersonalActivity extends ToolbarActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        User user = initializeProfile();
        setToolbarTitle(user.getLogin());
        applyFontToToolbar(toolbar);

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, new PersonalFragment())
                    .commit();
        }
    }

    /**
     * Returns null unless the account provider reports an authorization; the user is only read
     * from the provider when one exists.
     */
    private User initializeProfile() {
        final AccountProvider accountProvider = new AccountProvider(this);
        User user = null;
        if (accountProvider.hasAuthorization())
            user = accountProvider.getUser();
        return user;
    }
}
