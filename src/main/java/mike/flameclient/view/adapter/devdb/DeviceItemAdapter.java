/*
 * Shows devices as RecyclerView rows with a name and a photo that Glide loads. A tap starts
 * DeviceActivity and passes only the row index as the "position" extra. The device list lives in a
 * static field that every new adapter overwrites. An index therefore refers to the list of the
 * most recently created adapter, and older adapters also read and count that same list.
 */
package mike.flameclient.view.adapter.devdb;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import mike.flameclient.R;
import mike.flameclient.controller.activity.DeviceActivity;
import mike.flameclient.model.Device;

/**
 * The devices of a brand with their photos; tapping one opens DeviceActivity.
 */
public class DeviceItemAdapter extends RecyclerView.Adapter<DeviceItemAdapter.ViewHolder> {
    private Activity context;

    /**
     * Static, so DeviceActivity finds the tapped device by the "position" extra.
     */
    public static ArrayList<Device> devItems;

    public DeviceItemAdapter(Activity context, ArrayList<Device> devices) {
        this.context = context;
        // Replaces the shared list for all instances; getItemCount and onBindViewHolder read this
        // field, not a per-adapter copy.
        devItems = devices;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView photoView;
        private TextView nameView;

        public ViewHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.device_photo);
            nameView = (TextView) view.findViewById(R.id.item_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, DeviceActivity.class);
            // Only the index travels in the intent, not the Device. For example, tapping the first
            // row sends 0, and DeviceActivity must find devItems still holding the same list when
            // it looks that index up.
            intent.putExtra("position", getAdapterPosition());
            context.startActivity(intent);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameView.setText(devItems.get(position).getNameDevice());
        // Glide ties the load to the activity's lifecycle and loads in the background. Calling
        // into() on a recycled row's ImageView replaces any earlier request for that view, so a
        // late photo does not land in the wrong row.
        Glide.with(context)
                .load(devItems.get(position).getPhotoDevice())
                .into(holder.photoView);
    }

    @Override
    public int getItemCount() {
        return devItems.size();
    }
}
