/*
 * Holds one CSR program: a string id, a title, and an int image that CsrProgramAdapter uses as a
 * drawable resource id.
 */
package id.co.cyrezo.telkomindonesia.model;

public class CsrProgram {
    String id;
    String title;
    int image;

    public CsrProgram(String id, String title, int image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
