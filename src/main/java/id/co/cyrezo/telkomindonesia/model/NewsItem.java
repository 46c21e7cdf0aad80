/*
 * Holds one news row as six strings set in the constructor. NewsAdapter shows the title, category
 * and date, and uses the attachment as the picture source. postId and termId are only carried and
 * exposed through getters here.
 */
package id.co.cyrezo.telkomindonesia.model;

public class NewsItem {
    String postId;
    String termId;
    String title;
    String category;
    String date;
    String attachment;

    public NewsItem(String postId, String termId, String title, String category, String date, String attachment) {
        this.postId = postId;
        this.termId = termId;
        this.title = title;
        this.category = category;
        this.date = date;
        this.attachment = attachment;
    }

    public String getPostId() {
        return postId;
    }

    public String getTermId() {
        return termId;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getDate() {
        return date;
    }

    public String getAttachment() {
        return attachment;
    }
}
