/*
 * Holds one award as four strings. postId is stored but has no getter here. The adapter reads the
 * title, the HTML content and the image string.
 */
package id.co.cyrezo.telkomindonesia.model;

public class Award {
    String postId;
    String title;
    String content;
    String image;

    public Award(String postId, String title, String content, String image) {
        this.postId = postId;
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
