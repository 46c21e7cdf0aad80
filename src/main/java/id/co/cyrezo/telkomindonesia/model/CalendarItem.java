/*
 * Holds one calendar entry as four strings set in the constructor and read back through getters.
 * None of them is parsed or checked, so the date stays in whatever text form it was given.
 */
package id.co.cyrezo.telkomindonesia.model;

public class CalendarItem {
    String date;
    String from;
    String program;
    String location;

    public CalendarItem(String date, String from, String program, String location) {
        this.date = date;
        this.from = from;
        this.program = program;
        this.location = location;
    }

    public String getDate() {
        return date;
    }

    public String getFrom() {
        return from;
    }

    public String getProgram() {
        return program;
    }

    public String getLocation() {
        return location;
    }
}
