// Stand-in for the DisplayIO error, under the name the code calls it by.
package com.calsavex.ads.q;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
