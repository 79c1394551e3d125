// Stand-in for the ironSource banner listener, under the names the code calls it by.
package c.b.c.s1;

import c.b.c.p1.c_2;

public interface a_2 {
    void m();

    void b(c_2 error);

    void l();

    void f();
}
