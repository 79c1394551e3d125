// Stand-in for the ironSource error, under the name the code calls it by.
package c.b.c.p1;

public class c_2 {
    public static final c_2 NO_FILL = new c_2("No ads to show");

    private final String message;

    public c_2(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
