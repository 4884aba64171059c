package app.model;

/**
 * One entry of the about screen; image is an image URL, or "" for none.
 */
public class AboutItem {
    private final String title;
    private final String content;
    private final String image;

    public AboutItem(String title, String content, String image) {
        this.title = title;
        this.content = content;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}
