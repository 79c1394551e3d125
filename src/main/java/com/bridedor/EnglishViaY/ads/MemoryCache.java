/*
 * Creates a synchronized map from string keys to bitmaps each time an instance is constructed.
 */
package com.bridedor.EnglishViaY.ads;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
    public MemoryCache() {
        Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    }
}
