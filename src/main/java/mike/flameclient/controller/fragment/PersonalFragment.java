/*
 * Loads the stored account's profile page into a WebView through PersonalPageLoader.
 */
package mike.flameclient.controller.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import mike.flameclient.R;
import mike.flameclient.controller.loader.PersonalPageLoader;
import mike.flameclient.controller.provider.setting.AccountProvider;

/**
 * The logged-in user's profile page.
 */
public class PersonalFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        // Unlike ForumFragment, the user goes to the loader exactly as AccountProvider returns it,
        // with no guest fallback.
        new PersonalPageLoader(getActivity(), webView, new AccountProvider(getActivity()).getUser()).loadPersonalPage();
        return view;
    }
}
