/*
 * Fills the full card layout that has no photo: title, date, author and comment count, plus a
 * description capped at 500 characters, shown in condensed type and then passed to the settings
 * font.
 */
package mike.flameclient.view.adapter.posts;

import android.app.Activity;

import java.util.ArrayList;

import mike.flameclient.R;
import mike.flameclient.controller.listener.OnPostClickListener;
import mike.flameclient.model.Post;

public class FullWithoutImagePostAdapter extends ItemPostAdapter {

    public FullWithoutImagePostAdapter(Activity context, ArrayList<Post> posts) {
        super(context, posts);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.full_item_without_image_post;
    }

    @Override
    protected void buildPost(ViewHolder holder, int position) {
        holder.overflowButton.setOnClickListener(new OnPostClickListener(context, position));
        holder.titleTextView.setText(posts.get(position).getTitle());
        holder.dateOfPublicationView.setText(posts.get(position).getDateOfPublication());
        holder.authorView.setText(posts.get(position).getAuthor().getName());
        holder.countCommentView.setText("" + posts.get(position).getCountOfComments());
        holder.dataTextView.setText(getFitDescription(position));
        holder.dataTextView.setTypeface(typeFaceCondensedRegular);
        // Called after setTypeface, so whatever the settings provider sets on this view is applied
        // last.
        setFont(holder.dataTextView);
    }

    /**
     * Same trimming as the photo variant but private here: min(length, 500) characters are kept,
     * and "..." is appended in every case.
     */
    private String getFitDescription(int position) {
        final int MAX_LENGTH_DESCRIPTION = 500;
        int end = posts.get(position).getDescription().length();
        if (end > MAX_LENGTH_DESCRIPTION)
            end = MAX_LENGTH_DESCRIPTION;
        return posts.get(position).getDescription().substring(0, end) + "...";
    }
}
