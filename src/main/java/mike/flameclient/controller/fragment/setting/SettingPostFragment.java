/*
 * Shows the post-list settings screen: it inflates the preference XML, finds its two list
 * preferences and hands each to SettingProvider to be shown, then pads the view once it is on
 * screen.
 */
package mike.flameclient.controller.fragment.setting;

import android.os.Bundle;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;

import mike.flameclient.R;
import mike.flameclient.controller.provider.setting.SettingProvider;

public class SettingPostFragment extends PreferenceFragmentCompat {
    ListPreference loadImagePreference, postViewPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML must be loaded first, because findPreference below only finds keys that this
        // resource defines; a key missing from the XML yields null.
        addPreferencesFromResource(R.xml.preferences_post_view);
        // Built from the hosting activity, so it is only valid while the fragment is attached.
        SettingProvider settingProvider = new SettingProvider(getActivity());

        //Показывать картинки в списке постов.
        loadImagePreference = (ListPreference) findPreference("loadImagePreference");
        settingProvider.displayIsLoadImageOnList(loadImagePreference);

        //Вид отображения постов.
        postViewPreference = (ListPreference) findPreference("postViewPreference");
        settingProvider.displayPostViewOnList(postViewPreference);

    }

    @Override
    public void onStart() {
        super.onStart();
        // setPadding takes raw pixels, so the 16 px side gutters look narrower on denser screens;
        // getView() is non-null here because onStart runs after the list view is created.
        getView().setPadding(16, 0, 16, 0);
    }
}
