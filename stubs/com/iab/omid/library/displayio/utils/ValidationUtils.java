// Stand-in for the OMID validation helpers the walking tasks call.
package com.iab.omid.library.displayio.utils;

import org.json.JSONObject;

public class ValidationUtils {
    /** Two states are the same when both are absent or both serialise to the same text. */
    public static boolean isSameJson(JSONObject a, JSONObject b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.toString().equals(b.toString());
    }
}
