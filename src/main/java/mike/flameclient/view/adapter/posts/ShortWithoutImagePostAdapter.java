/*
 * Fills the compact card without a photo, setting only title, date, author and comment count; no
 * description or image is bound.
 */
package mike.flameclient.view.adapter.posts;

import android.app.Activity;

import java.util.ArrayList;

import mike.flameclient.R;
import mike.flameclient.controller.listener.OnPostClickListener;
import mike.flameclient.model.Post;

public class ShortWithoutImagePostAdapter extends ItemPostAdapter {


    public ShortWithoutImagePostAdapter(Activity context, ArrayList<Post> posts) {
        super(context, posts);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.short_item_without_image_post;
    }

    @Override
    protected void buildPost(ViewHolder holder, int position) {
        // The overflow listener captures the position at bind time, so each rebind of a recycled
        // holder installs a fresh listener for its new post.
        holder.overflowButton.setOnClickListener(new OnPostClickListener(context, position));
        holder.titleTextView.setText(posts.get(position).getTitle());
        holder.dateOfPublicationView.setText(posts.get(position).getDateOfPublication());
        holder.authorView.setText(posts.get(position).getAuthor().getName());
        holder.countCommentView.setText("" + posts.get(position).getCountOfComments());
    }
}
