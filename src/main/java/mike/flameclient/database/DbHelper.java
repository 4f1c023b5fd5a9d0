/*
 * Stores posts in a local SQLite database with one table, post, created on first open. PostTable
 * writes a Post with its author under a category name and reads back every post of one category in
 * insertion order. Each call opens the database and closes it before returning, so no connection
 * is held between calls.
 */
package mike.flameclient.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import mike.flameclient.model.Author;
import mike.flameclient.model.Post;
import mike.flameclient.model.enum_model.PostCategory;

public class DbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "flameclient.db";
    private static final int DATABASE_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; the column names match the keys add
        // writes and get reads.
        db.execSQL("CREATE TABLE " + PostTable.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "title TEXT, description TEXT, category TEXT, url TEXT, photo_url TEXT, "
                + "date_of_publication TEXT, count_of_comments INTEGER, author_name TEXT, author_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public PostTable getPostTable() {
        return new PostTable();
    }

    /**
     * Posts stored under a category, e.g. the favorites under FAVORITE_CATEGORY.
     */
    public class PostTable {
        static final String TABLE = "post";

        public void add(Post post, PostCategory category) {
            ContentValues values = new ContentValues();
            values.put("title", post.getTitle());
            values.put("description", post.getDescription());
            // Stored as the constant's name, not its ordinal, so reordering the enum keeps
            // existing rows readable.
            values.put("category", category.name());
            values.put("url", post.getUrl());
            values.put("photo_url", post.getPhotoUrl());
            values.put("date_of_publication", post.getDateOfPublication());
            values.put("count_of_comments", post.getCountOfComments());
            values.put("author_name", post.getAuthor().getName());
            values.put("author_id", post.getAuthor().getId());
            SQLiteDatabase db = getWritableDatabase();
            // Always inserts a new row; nothing checks for a post already stored.
            db.insert(TABLE, null, values);
            db.close();
        }

        public ArrayList<Post> get(PostCategory category) {
            ArrayList<Post> posts = new ArrayList<>();
            SQLiteDatabase db = getReadableDatabase();
            // Ordering by the autoincrement _id returns posts oldest first by insertion.
            Cursor cursor = db.query(TABLE, null, "category = ?", new String[]{category.name()}, null, null, "_id");
            while (cursor.moveToNext()) {
                // Columns are found by name, so their order in the table does not matter; the
                // category comes from the argument, not the row.
                posts.add(new Post(
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("description")),
                        category,
                        cursor.getString(cursor.getColumnIndexOrThrow("url")),
                        cursor.getString(cursor.getColumnIndexOrThrow("photo_url")),
                        cursor.getString(cursor.getColumnIndexOrThrow("date_of_publication")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("count_of_comments")),
                        new Author(cursor.getString(cursor.getColumnIndexOrThrow("author_name")),
                                cursor.getString(cursor.getColumnIndexOrThrow("author_id")))));
            }
            // An empty result still reaches here and returns an empty list.
            cursor.close();
            db.close();
            return posts;
        }
    }
}
