/*
 * Each constant carries its section's base URL; getPostCategory maps a spinner position back to a
 * constant by ordinal.
 */
package mike.flameclient.model.enum_model;

/**
 * The news sections come first, in the order of R.array.newsArray, so a spinner position is an
 * ordinal; favorites and search results are kept apart from them.
 */
public enum PostCategory {
    NEWS_CATEGORY("http://4pda.ru/news/"),
    ARTICLES_CATEGORY("http://4pda.ru/articles/"),
    REVIEWS_CATEGORY("http://4pda.ru/reviews/"),
    SOFTWARE_CATEGORY("http://4pda.ru/software/"),
    FAVORITE_CATEGORY(""),
    SEARCH_CATEGORY("");

    private final String url;

    PostCategory(String url) {
        this.url = url;
    }

    /**
     * The section's address; its pages are url + "page/N/".
     */
    public String getUrl() {
        return url;
    }

    public static PostCategory getPostCategory(int position) {
        // Position 2 gives REVIEWS_CATEGORY; 4 or 5 would reach the non-section constants, and
        // anything outside 0..5 throws ArrayIndexOutOfBoundsException.
        return values()[position];
    }
}
