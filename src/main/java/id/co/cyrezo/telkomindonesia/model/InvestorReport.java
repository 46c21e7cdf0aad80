/*
 * Holds one investor menu entry. id has no getter, and image is the drawable resource id shown as
 * the row icon.
 */
package id.co.cyrezo.telkomindonesia.model;

public class InvestorReport {
    String id;
    String title;
    int image;

    public InvestorReport(String id, String title, int image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
