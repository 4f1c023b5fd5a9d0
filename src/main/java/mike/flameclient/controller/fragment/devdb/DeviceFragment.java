/*
 * Loads one device's page into a WebView through DeviceLoader.
 */
package mike.flameclient.controller.fragment.devdb;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import mike.flameclient.R;
import mike.flameclient.controller.loader.DeviceLoader;

/**
 * A device's page; its address comes in the "urlDevice" argument.
 */
public class DeviceFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        // The creator must set the arguments; the address is read each time the view is built, so
        // a recreated fragment loads the same page.
        new DeviceLoader(getActivity(), webView, getArguments().getString("urlDevice")).loadDevice();
        return view;
    }
}
