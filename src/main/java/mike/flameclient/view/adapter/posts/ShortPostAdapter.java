/*
 * Fills the compact card with title, date, author and comment count and loads the post photo
 * through Glide; unlike the full variants, no description text is set.
 */
package mike.flameclient.view.adapter.posts;

import android.app.Activity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import mike.flameclient.R;
import mike.flameclient.controller.listener.OnPostClickListener;
import mike.flameclient.model.Post;

public class ShortPostAdapter extends ItemPostAdapter {

    public ShortPostAdapter(Activity context, ArrayList<Post> posts) {
        super(context, posts);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.short_item_post;
    }

    @Override
    protected void buildPost(ViewHolder holder, int position) {
        holder.overflowButton.setOnClickListener(new OnPostClickListener(context, position));
        holder.titleTextView.setText(posts.get(position).getTitle());
        holder.dateOfPublicationView.setText(posts.get(position).getDateOfPublication());
        holder.authorView.setText(posts.get(position).getAuthor().getName());
        holder.countCommentView.setText("" + posts.get(position).getCountOfComments());
        // Glide.with(context) ties the image request to the activity's lifecycle, and the load
        // runs asynchronously into the card's image view.
        Glide.with(context)
                .load(posts.get(position).getPhotoUrl())
                .fitCenter()
                .centerCrop()
                .into(holder.photoImageView);
    }
}
