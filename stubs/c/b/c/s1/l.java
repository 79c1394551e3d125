// Stand-in for the ironSource interstitial listener, under the names the code calls it by.
package c.b.c.s1;

import c.b.c.p1.c_2;

public interface l {
    void c();

    void a(c_2 error);

    void h();

    void i();

    void m();

    void j();

    void g(c_2 error);
}
