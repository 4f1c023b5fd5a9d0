/*
 * Provides the shared RecyclerView plumbing for post lists: subclasses choose the card layout and
 * fill a bound card, while this class inflates the card, looks up its child views and counts
 * items. The constructor loads two Roboto typefaces into static fields that each new ViewHolder
 * applies to its title, date, author and comment views, so a holder is only built after an adapter
 * exists. Tapping a card opens PostActivity with that card's adapter position, and the list itself
 * sits in a static field shared by every adapter instance.
 */
package mike.flameclient.view.adapter.posts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mike.flameclient.R;
import mike.flameclient.controller.activity.PostActivity;
import mike.flameclient.controller.provider.setting.SettingProvider;
import mike.flameclient.model.Post;

public abstract class ItemPostAdapter extends RecyclerView.Adapter<ItemPostAdapter.ViewHolder> {

    Activity context;

    /**
     * Static, so each constructor call replaces the list seen by all adapters; getItemCount and
     * every subclass's buildPost read whichever list was set last.
     */
    public static ArrayList<Post> posts;
    public static Typeface typeFaceLight, typeFaceCondensedRegular;

    public ItemPostAdapter(Activity context, ArrayList<Post> posts) {
        this.posts = posts;
        this.context = context;
        typeFaceLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        typeFaceCondensedRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CardView cardView;

        protected View overflowButton;
        protected TextView titleTextView;
        protected TextView dateOfPublicationView;
        protected TextView authorView;
        protected TextView countCommentView;
        protected ImageView photoImageView;
        protected TextView dataTextView;

        public ViewHolder(CardView view) {
            super(view);
            cardView = view;
            cardView.setClickable(true);
            cardView.setOnClickListener(this);

            overflowButton = view.findViewById(R.id.post_overflow);
            titleTextView = (TextView) view.findViewById(R.id.news_title);
            titleTextView.setTypeface(typeFaceLight);

            dateOfPublicationView = (TextView) view.findViewById(R.id.date_of_publication);
            dateOfPublicationView.setTypeface(typeFaceCondensedRegular);

            authorView = (TextView) view.findViewById(R.id.name_author);
            authorView.setTypeface(typeFaceCondensedRegular);

            countCommentView = (TextView) view.findViewById(R.id.count_comment);
            countCommentView.setTypeface(typeFaceCondensedRegular);
            photoImageView = (ImageView) view.findViewById(R.id.news_photo);

            dataTextView = (TextView) view.findViewById(R.id.news_data);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), PostActivity.class);
            // Only the adapter position travels, as an int extra named "position", not the post
            // itself.
            intent.putExtra("position", getPosition());
            v.getContext().startActivity(intent);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView can attach it itself; the cast requires
        // every subclass layout's root element to be a CardView.
        CardView view = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(getResLayoutId(), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        buildPost(holder, position);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    protected abstract int getResLayoutId();
    protected abstract void buildPost(ViewHolder holder, int position);

    protected void setFont(TextView textView) {
        SettingProvider settingProvider = new SettingProvider(context);
        settingProvider.setFont(textView);
    }

}
