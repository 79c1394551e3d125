package com.bridedor.EnglishViaY.ads;

import android.net.Uri;

public class UrlHelper {

    /**
     * The video id is the "v" parameter of a watch URL, such as https://www.youtube.com/watch?v=abc.
     */
    public static String getVideoId(String url) {
        // Null when the URL has no "v" parameter, as with a short link.
        return Uri.parse(url).getQueryParameter("v");
    }
}
