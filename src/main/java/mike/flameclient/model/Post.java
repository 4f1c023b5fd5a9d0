/*
 * Immutable value for one post, built either from a parsed list page in PostLoader or from a
 * database row in PostTable.get, and read by PostActivity and PostTable.add. Every field is set
 * once in the constructor and has no setter.
 */
package mike.flameclient.model;

import mike.flameclient.model.enum_model.PostCategory;

public class Post {
    private String title;
    private String description;
    private PostCategory category;
    private String url;
    private String photoUrl;
    private String dateOfPublication;
    /**
     * Boxed, so it can hold null; both producers shown supply a number.
     */
    private Integer countOfComments;
    private Author author;

    public Post(String title, String description, PostCategory category, String url, String photoUrl,
                String dateOfPublication, Integer countOfComments, Author author) {
        this.title = title;
        this.description = description;
        this.category = category;
        this.url = url;
        this.photoUrl = photoUrl;
        this.dateOfPublication = dateOfPublication;
        this.countOfComments = countOfComments;
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getDateOfPublication() {
        return dateOfPublication;
    }

    public Integer getCountOfComments() {
        return countOfComments;
    }

    public Author getAuthor() {
        return author;
    }
}
