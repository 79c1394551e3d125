// Stand-in for the ironSource banner size, under the name the code calls it by.
package c.b.c;

public class b0 {
    /** The standard banner, 50 dp high. */
    public static final b0 d = new b0(50);

    private final int height;

    public b0(int height) {
        this.height = height;
    }

    public int b() {
        return height;
    }
}
