/*
 * Holds an int value and a String label, both set once by the constructor; getValue returns the
 * int boxed as an Integer.
 */
package id.co.cyrezo.telkomindonesia.model;

public class IntStringPair {
    int value;
    String label;

    public IntStringPair(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public Integer getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
