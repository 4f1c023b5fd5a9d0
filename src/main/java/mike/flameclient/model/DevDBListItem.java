/*
 * Immutable pair of a title and an address string, both fixed at construction.
 */
package mike.flameclient.model;

public class DevDBListItem {
    private String title;
    private String url;

    public DevDBListItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
