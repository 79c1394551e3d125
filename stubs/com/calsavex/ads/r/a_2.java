// Stand-in for the DisplayIO initialisation listener, under the names the code calls it by.
package com.calsavex.ads.r;

public interface a_2 {
    void a(com.calsavex.ads.q.a_2 error);

    void b();
}
