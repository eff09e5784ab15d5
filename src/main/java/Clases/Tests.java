/*
 * Holds a test's name, image URL, score, id and description as strings. TestsAdapter reads all
 * five to fill a card and its launch extras.
 */
package Clases;

public class Tests {

    public String name;
    public String url;
    public String score;
    public String id;
    public String description;

    /**
     * The argument order is name, url, score, id, description.
     */
    public Tests(String name, String url, String score, String id, String description) {
        this.name = name;
        this.url = url;
        this.score = score;
        this.id = id;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getScore() {
        return score;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
