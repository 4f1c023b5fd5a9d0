/*
 * Binds each post into the full card layout: title, date, author, comment count, a description cut
 * to 500 characters in condensed type with the user's font setting applied, and the photo loaded
 * through Glide.
 */
package mike.flameclient.view.adapter.posts;

import android.app.Activity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import mike.flameclient.R;
import mike.flameclient.controller.listener.OnPostClickListener;
import mike.flameclient.model.Post;

public class FullPostAdapter extends ItemPostAdapter {

    public FullPostAdapter(Activity context, ArrayList<Post> posts) {
        super(context, posts);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.full_item_post;
    }

    @Override
    protected void buildPost(ViewHolder holder, int position) {
        holder.overflowButton.setOnClickListener(new OnPostClickListener(context, position));
        holder.titleTextView.setText(posts.get(position).getTitle());
        holder.dateOfPublicationView.setText(posts.get(position).getDateOfPublication());
        holder.authorView.setText(posts.get(position).getAuthor().getName());
        // Concatenating with an empty string turns the count into text; passing the int straight
        // to setText would make Android read it as a string resource id.
        holder.countCommentView.setText("" + posts.get(position).getCountOfComments());
        holder.dataTextView.setText(getFitDescription(position));
        holder.dataTextView.setTypeface(typeFaceCondensedRegular);
        setFont(holder.dataTextView);
        Glide.with(context)
                .load(posts.get(position).getPhotoUrl())
                .fitCenter()
                .centerCrop()
                .into(holder.photoImageView);
    }

    public String getFitDescription(int position) {
        final int MAX_LENGTH_DESCRIPTION = 500;
        int end = posts.get(position).getDescription().length();
        if (end > MAX_LENGTH_DESCRIPTION)
            end = MAX_LENGTH_DESCRIPTION;
        // Keeps the first min(length, 500) characters and then always adds "...": a 620-character
        // description gives 500 characters plus the dots, and a 40-character one gives all 40 plus
        // the dots.
        return posts.get(position).getDescription().substring(0, end) + "...";
    }
}
