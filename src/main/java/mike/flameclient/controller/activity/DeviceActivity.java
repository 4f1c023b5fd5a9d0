/*
 * Shows one device from the shared list in DeviceItemAdapter. It reads the list index from the
 * "position" extra, which defaults to 0, and titles the toolbar with that device's name. On first
 * creation it places a DeviceFragment whose arguments carry that device's URL.
 */
package mike.flameclient.controller.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import java.util.ArrayList;

import mike.flameclient.R;
import mike.flameclient.controller.fragment.devdb.DeviceFragment;
import mike.flameclient.model.Device;
import mike.flameclient.view.adapter.devdb.DeviceItemAdapter;

public class DeviceActivity extends ToolbarActivity {

    private ArrayList<Device> devices = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final int startPosition = getIntent().getIntExtra("position", 0);

        // The static adapter list must already hold the chosen device; an index outside it makes
        // ArrayList.get throw before any fragment is added.
        devices = DeviceItemAdapter.devItems;
        setToolbarTitle(devices.get(startPosition).getNameDevice());

        // Skipped when state is restored, because the fragment manager re-adds the earlier
        // fragment by itself.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.container, getFragment(startPosition))
                    .commit();
        }
    }

    public Fragment getFragment(int position) {
        Fragment fragment = new DeviceFragment();
        Bundle args = new Bundle();
        // The fragment gets only the URL under the "urlDevice" key, not the Device object.
        args.putString("urlDevice", devices.get(position).getUrlDevice());
        fragment.setArguments(args);
        return fragment;
    }
}
