/*
 * Holds a post author's display name and id, both plain strings set once.
 */
package mike.flameclient.model;

public class Author {
    private String name;
    private String id;

    public Author(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
