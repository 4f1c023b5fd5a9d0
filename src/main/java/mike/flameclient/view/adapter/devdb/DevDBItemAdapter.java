/*
 * Binds DevDBListItem titles into RecyclerView rows and turns a tap into navigation. A tap first
 * writes the item's URL into the static DeviceListFragment.urlDeviceList field. It then replaces
 * the activity's container with a new DeviceListFragment. The fragment is created without
 * arguments, so that static field is the only route the URL takes, and it must be set before the
 * transaction commits.
 */
package mike.flameclient.view.adapter.devdb;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import mike.flameclient.R;
import mike.flameclient.controller.fragment.devdb.DeviceListFragment;
import mike.flameclient.model.DevDBListItem;

/**
 * The brands of a device category; tapping one shows its devices.
 */
public class DevDBItemAdapter extends RecyclerView.Adapter<DevDBItemAdapter.ViewHolder> {
    private Activity context;
    /**
     * Kept as the caller passed it, not copied, so rows always reflect the caller's list.
     */
    private ArrayList<DevDBListItem> items;

    public DevDBItemAdapter(Activity context, ArrayList<DevDBListItem> items) {
        this.context = context;
        this.items = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it follows the row's current place in the list
            // rather than the place it had when bound.
            DeviceListFragment.urlDeviceList = items.get(getAdapterPosition()).getUrl();
            // Uses the platform fragment manager, so the context must be the activity that hosts
            // R.id.container. The transaction is not added to the back stack, so Back does not
            // return to this brand list.
            context.getFragmentManager().beginTransaction()
                    .replace(R.id.container, new DeviceListFragment())
                    .commit();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the layout's own layout params are applied.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_devdb, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
