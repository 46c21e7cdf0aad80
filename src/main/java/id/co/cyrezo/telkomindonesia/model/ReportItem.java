/*
 * Holds a report's title and link. id has no getter, and the link is what ReportAdapter opens with
 * ACTION_VIEW.
 */
package id.co.cyrezo.telkomindonesia.model;

public class ReportItem {
    String id;
    String title;
    String link;

    public ReportItem(String id, String title, String link) {
        this.id = id;
        this.title = title;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
