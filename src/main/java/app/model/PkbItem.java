package app.model;

/**
 * One row of the tax result: a title and its content.
 */
public class PkbItem {
    private final String title;
    private final String content;

    public PkbItem(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
